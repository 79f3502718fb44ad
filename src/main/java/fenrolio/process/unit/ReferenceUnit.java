package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;

import fenrolio.process.object.ProcessStruct;

/**
 * Unit that stands for another one (its reference): every value, array and struct call goes to
 * getReference(), with this unit's element index, after checkReference() has brought the
 * reference up to date (StructMemberAccessUnit finds its member again there; BracketUnit sets
 * its expression once). A reference variable (type&amp; name) is made from a variable of its type,
 * which it stands for until ReferenceSubstitutionUnit binds it to another variable or element.
 */
public class ReferenceUnit extends ProcessUnit{

	private ProcessUnit reference;

	public ReferenceUnit(){
	}

	/**
	 * 参照変数: unit (a new variable of the declared type) gives its type and shape.
	 */
	public ReferenceUnit(ProcessUnit unit){
		// Type, array flag and dimension come from unit once; setReference does not update them.
		reference = unit;
		valueType = unit.getValueType();
		inputType = unit.getValueType();
		arrayType = unit.isArrayType();
		dimension = unit.getDimension();
	}

	/**
	 * After the no-argument constructor, reference stays null until this is called.
	 */
	public void setReference(ProcessUnit reference){
		this.reference = reference;
	}

	public ProcessUnit getReference(){
		checkReference();
		return reference;
	}

	/**
	 * Brings the reference up to date before it is used; a plain reference is always up to date.
	 */
	public boolean checkReference(){
		return true;
	}

	/**
	 * Every forwarded call comes through here. The target's index is overwritten with this unit's,
	 * so element reads and writes act on the element this reference stands for, whatever index the
	 * target had before.
	 */
	private ProcessUnit target(){
		ProcessUnit target = getReference();
		target.index = index;
		return target;
	}

	/**
	 * Evaluation is forwarded too, at this unit's index.
	 */
	public void process(){
		target().process();
	}

	public long getIntegerValue(){
		return target().getIntegerValue();
	}
	public double getDecimalValue(){
		return target().getDecimalValue();
	}
	public double[] getComplexValue(){
		return target().getComplexValue();
	}
	public BigInteger getBigIntegerValue(){
		return target().getBigIntegerValue();
	}
	public BigDecimal getBigDecimalValue(){
		return target().getBigDecimalValue();
	}
	public BigDecimal[] getBigComplexValue(){
		return target().getBigComplexValue();
	}
	public String getStringValue(){
		return target().getStringValue();
	}
	public boolean getBooleanValue(){
		return target().getBooleanValue();
	}
	public ProcessUnit getStructValue(){
		return target().getStructValue();
	}
	public ProcessStruct getStruct(){
		return target().getStruct();
	}
	public ProcessUnit[] getMemberVariable(){
		return target().getMemberVariable();
	}

	public void setIntegerValue(long value){
		target().setIntegerValue(value);
	}
	public void setDecimalValue(double value){
		target().setDecimalValue(value);
	}
	public void setComplexValue(double[] value){
		target().setComplexValue(value);
	}
	public void setBigIntegerValue(BigInteger value){
		target().setBigIntegerValue(value);
	}
	public void setBigDecimalValue(BigDecimal value){
		target().setBigDecimalValue(value);
	}
	public void setBigComplexValue(BigDecimal[] value){
		target().setBigComplexValue(value);
	}
	public void setStringValue(String value){
		target().setStringValue(value);
	}
	public void setBooleanValue(boolean value){
		target().setBooleanValue(value);
	}
	public void setStructValue(ProcessUnit value){
		target().setStructValue(value);
	}

	public int[] getLength(){
		return target().getLength();
	}
	public int getCapacity(){
		return target().getCapacity();
	}
	public void setLength(int[] length){
		target().setLength(length);
	}
	public void copyLength(int[] length){
		target().copyLength(length);
	}
	public void operateArray(){
		target().operateArray();
	}
	public void setIndexedValue(){
		target().setIndexedValue();
	}
	public boolean isArrayNull(){
		return target().isArrayNull();
	}
	/**
	 * Allocation acts on the target itself, so every unit reading that target sees the new array.
	 */
	public void alloc(int[] length){
		target().alloc(length);
	}
	public void free(){
		target().free();
	}
	public void indexedAlloc(int[] length){
		target().indexedAlloc(length);
	}
	public void indexedFree(){
		target().indexedFree();
	}
	public void increment(){
		target().increment();
	}
	public void decrement(){
		target().decrement();
	}
	public void incrementAt(){
		target().incrementAt();
	}
	public void decrementAt(){
		target().decrementAt();
	}

	/**
	 * The target turns the subscripts into its flat index. Copying it back keeps later calls on
	 * that element, since they hand this.index to the target again.
	 */
	public void setIndex(int[] index){
		ProcessUnit target = target();
		target.setIndex(index);
		this.index = target.index;
	}

	public void initialize(){
		target().initialize();
	}
	public boolean isDefaulted(){
		return target().isDefaulted();
	}
	public void setDefaulted(boolean defaulted){
		target().setDefaulted(defaulted);
	}
	public boolean isMemberInitialized(){
		return target().isMemberInitialized();
	}
	public boolean equalsMember(ProcessUnit unit){
		return target().equalsMember(unit);
	}
}
