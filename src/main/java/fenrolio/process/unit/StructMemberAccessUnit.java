/*
 * Refers to the member at memberIndex of the struct produced by structUnit, and repoints its
 * reference at the current member instance. The constructor copies type, array flag and dimension
 * from the struct's variable list. The reload methods refresh the parent chain first, so nested
 * accesses resolve from the outermost struct inward. The struct and its non-array struct members
 * are initialized lazily, once each, guarded by their defaulted flags.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.object.ProcessStruct;

public class StructMemberAccessUnit extends ReferenceUnit {

    // 構造体を指す要素
    private ProcessUnit structUnit;
    private int memberIndex;

    public StructMemberAccessUnit(ProcessUnit structUnit, int memberIndex) {
        this.structUnit = structUnit;
        this.memberIndex = memberIndex;
        // Type information comes from getStruct().getVariable(), while getMemberStruct and the
        // reload methods read getMemberVariable on the parent.
        ProcessUnit member = this.structUnit.getStruct().getVariable()[this.memberIndex];
        setValueType(member.getValueType());
        setArrayType(member.isArrayType());
        dimension = member.getDimension();
        int length[] = new int[dimension];
        for (int i = 0; i < length.length; i++) {
            length[i] = 0;
        }
        this.length = length;
    }

    public boolean hasArrayAncestor() {
        // True when any unit in the chain of member accesses leading here is an array access.
        if (structUnit instanceof ArrayAccessUnit) {
            return true;
        } else if(structUnit instanceof StructMemberAccessUnit){
            if(structUnit != null){
                return ((StructMemberAccessUnit)structUnit).hasArrayAncestor();
            }
        }
        return false;
    }

    public int getDimension() {
        ProcessUnit member = structUnit.getStruct().getVariable()[memberIndex];
        return member.getDimension();
    }

    /**
     * memberIndex番目のメンバー構造体を返します。
     * 
     * @return ProcessStruct
     */
    public ProcessStruct getMemberStruct() {
        reloadInputUnit();
        checkReference();
        ProcessUnit memberUnits[] = structUnit.getMemberVariable();
        if (memberUnits != null) {
            return memberUnits[memberIndex].getStruct();
        }
        return null;
    }

    public void setStructUnit(StructUnit structAccessUnit) {
        this.structUnit = structAccessUnit;
        reloadMemberReference();
    }

    public ProcessStruct getStruct() {
        ProcessUnit variables[] = structUnit.getStruct().getVariable();
        if (variables != null) {
            return variables[memberIndex].getStruct();
        }
        return null;
    }

    public void reloadInputUnit() {

        // A parent member access repoints its own reference first, so members are read from the
        // parent's current instance.
        if (structUnit instanceof StructMemberAccessUnit) {
            ((StructMemberAccessUnit) structUnit).reloadMemberReference();
        }
        structUnit.reloadInputUnit();
        ProcessUnit memberUnit = null;
        ProcessUnit memberUnits[] = structUnit.getMemberVariable();
        if (memberUnits != null) {
            memberUnit = memberUnits[memberIndex];
            memberUnit.reloadInputUnit();
            setReference(memberUnit);
        }
    }

    public boolean checkReference() {
        // Always returns true; its only effect is the refresh.
        reloadMemberReference();
        return true;
    }

    public ProcessStruct getParentStruct() {
        return this.structUnit.getStruct();
    }

    private int getMemberIndex() {
        return memberIndex;
    }

    private void reloadMemberReference_NOINIT() {
        ProcessUnit variables[] = structUnit.getMemberVariable();
        setReference(variables[memberIndex]);
    }

    public void initialize() {
        reloadMemberReference();
        ProcessUnit variable = getReference();
        variable.initialize();
    }

    private void reloadMemberReference() {

        reloadInputUnit();

        // Setting the defaulted flag keeps the parent from being initialized again on every
        // access.
        if(!structUnit.isDefaulted()){
            structUnit.initialize();
            structUnit.setDefaulted(true);
        }
        
        ProcessUnit structVariables[] = structUnit.getMemberVariable();
        if (structVariables == null) {
            // With no member instances, the error uses syntax info 15 and the reference stays
            // unchanged.
            error(structUnit.getName() + " : " + new ProcessSyntaxException(processEngine).getInfo(15));
            return;
        }
        ProcessUnit variable = structVariables[memberIndex];
        setReference(variable);
        // Struct-typed members that are not arrays are also initialized once, and struct arrays
        // are left as they are.
        if(variable.getValueType() == 200){
            if(variable.isArrayType()){
                
            }else{
                if(!variable.isDefaulted()){
                    variable.initialize();
                    variable.setDefaulted(true);
                }
            }
            
        }
    }

}
