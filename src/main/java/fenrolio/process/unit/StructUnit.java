/*
 * Represents a runtime value of a user-defined structure: a ProcessStruct definition supplies
 * member templates and per-member substitution units, and this unit holds its own member units in
 * variable. initVariable builds the members, setStructDefaultValue fills them with the
 * definition's values, setStructValue replaces or copies them from another unit, and free releases
 * them. The defaulted flag and variable together encode three states. When not defaulted, the unit
 * has no values of its own and the definition's values stand in. When defaulted with members, the
 * value is materialized, and when defaulted with null members, it is a null structure.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

public class StructUnit extends ProcessUnit {
	private ProcessStruct struct;
	/**
	 * Member units of this instance, index-aligned with struct.getVariable(); null until
	 * initVariable runs and null again after free.
	 */
	private ProcessUnit[] variable = null;
	/**
	 * Set once initVariable has built the members; free does not clear it.
	 */
	private boolean initialized = false;
	private boolean defaulted = false;

	final boolean READY_MEMBER = true;


	public StructUnit(ProcessStruct struct, ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.struct = struct;
		this.valueType = 200;
		this.nodeType = 200;
	}


	/**
	 * Leaves struct null, so setStruct must be called before any method that reads the definition,
	 * such as initVariable or getVariableIndex.
	 */
	public StructUnit(ProcessEngine processEngine) {
		this.processEngine = processEngine;
		this.struct = null;
		this.valueType = 200;
		this.nodeType = 200;
	}


	/**
	 * Materializes the definition's values only while defaulted is false; later calls, and calls
	 * after free or after a non-null assignment, do nothing.
	 */
	public void readyMember() {
		if(!isDefaulted()) {
			initialize();
			setDefaulted(true);
		}
	}


	public void setStruct(ProcessStruct struct) {
		this.struct = struct;
	}


	public boolean isMemberInitialized(){
		return this.initialized;
	}


	/**
	 * Leaves the unit in the null-structure state (defaulted true, no members) that
	 * isNullInputtedStructUnit detects. Every member is freed before any member is disposed.
	 */
	public void free() {
		setDefaulted(true);
		if(variable == null) {
			return;
		} else {
			for(int i = 0; i < variable.length ; i++) {
				variable[i].free();
			}

			for(int i = 0; i < variable.length ; i++) {
				variable[i].disposeResource();
			}

			for(int i = 0; i < variable.length ; i++) {
				variable[i] = null;
			}
			variable = null;
		}
	}


	/**
	 * Rebuilds the value from scratch: the old members are released, and fresh ones are created
	 * and filled with the definition's values; defaulted stays true from free.
	 */
	public void alloc(int[] l) {
		free();
		initVariable();
		setStructDefaultValue();
	}


	/**
	 * Creates one new member per definition member, of the same concrete type, so this instance
	 * never shares member objects with the definition.
	 */
	public void initVariable() {
		ProcessUnit[] structVar = this.struct.getVariable();
		int length = structVar.length;
		variable = new ProcessUnit[length];
		// unitにメンバ変数を作成
		for (int i = 0; i < length; i++) {
			if(structVar[i] instanceof IntegerUnit) {
				variable[i] = new IntegerUnit();
			} else if(structVar[i] instanceof IntegerArrayUnit) {
				variable[i] = new IntegerArrayUnit();
			} else if(structVar[i] instanceof DecimalUnit) {
				variable[i] = new DecimalUnit();
			} else if(structVar[i] instanceof DecimalArrayUnit) {
				variable[i] = new DecimalArrayUnit();
			} else if(structVar[i] instanceof ComplexUnit) {
				variable[i] = new ComplexUnit();
			} else if(structVar[i] instanceof ComplexArrayUnit) {
				variable[i] = new ComplexArrayUnit();
			} else if(structVar[i] instanceof BigIntegerUnit) {
				variable[i] = new BigIntegerUnit();
			} else if(structVar[i] instanceof BigIntegerArrayUnit) {
				variable[i] = new BigIntegerArrayUnit();
			} else if(structVar[i] instanceof BigDecimalUnit) {
				variable[i] = new BigDecimalUnit(processEngine);
			} else if(structVar[i] instanceof BigDecimalArrayUnit) {
				variable[i] = new BigDecimalArrayUnit(processEngine);
			} else if(structVar[i] instanceof BigComplexUnit) {
				variable[i] = new BigComplexUnit(processEngine);
			} else if(structVar[i] instanceof BigComplexArrayUnit) {
				variable[i] = new BigComplexArrayUnit(processEngine);
			} else if(structVar[i] instanceof BooleanUnit) {
				variable[i] = new BooleanUnit();
			} else if(structVar[i] instanceof BooleanArrayUnit) {
				variable[i] = new BooleanArrayUnit();
			} else if(structVar[i] instanceof StringUnit) {
				variable[i] = new StringUnit();
			} else if(structVar[i] instanceof StringArrayUnit) {
				variable[i] = new StringArrayUnit();
			} else if(structVar[i] instanceof StructUnit) {
				// Nested structure members get their own definition but start not defaulted, so
				// they stand for that definition's values.
				variable[i] = new StructUnit(structVar[i].getStruct(),this.processEngine);
			} else if(structVar[i] instanceof StructArrayUnit) {
				variable[i] = new StructArrayUnit(structVar[i].getStruct(),this.processEngine);
			}
			variable[i].processEngine = this.processEngine;

			if(variable[i].isArrayType()) {
				// Lengths go into a new array so that resizing this member cannot change the
				// definition's lengths.
				int[] l = structVar[i].getLength();
				int[] tmpl = new int[l.length];
				for(int j=0;j<l.length;j++) {
					tmpl[j] = l[j];
				}
				variable[i].setLength(tmpl);
				// Dimension is the number of length entries, e.g. lengths {3,4} give dimension 2.
				variable[i].dimension = tmpl.length;
			}
			if(structVar[i].isConst()) {
				// 定数セットはここで完了。
				variable[i].setConst(true);
			}
		}
		initialized = true;
	}


	public ProcessStruct getStruct() {
		return this.struct ;
	}


	public ProcessUnit[] getMemberVariable() {
		return variable;
	}


	/**
	 * Returns the position in the definition, which also indexes variable, or -1 when no member
	 * has that name.
	 */
	public int getVariableIndex(String memberVariableName) {
		int length = this.struct.getVariable().length;
		for(int i = 0; i < length; i++) {
			if(struct.getVariable()[i] == null) {
				continue;
			}
			// Names are compared by their content, so an equal String built elsewhere also matches.
			if(java.util.Objects.equals(struct.getVariable()[i].getName(), memberVariableName)) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * Definitions are compared by reference, so units built on two distinct definitions are never
	 * equal.
	 */
	public boolean equalsMember(ProcessUnit inputUnit) {

		//return以外は、すべて左辺値をプロセスにいれる変数、
		//右辺値の構造体型は、バリューを計算後の構造体とするので、
		//その次は、左辺値に右辺値を代入するだけ。

		// 構造体が異なるならfalse
		if(inputUnit.getStruct() != this.getStruct()) {
			return false;
		}

		//  default = falseで
		if(!inputUnit.isDefaulted() && !isDefaulted()) {
			return true;
		}

		ProcessUnit[] treeUnitVariable = this.getMemberVariable();
		ProcessUnit[] inputUnitVariable = inputUnit.getMemberVariable();

		// A null structure equals only another null structure.
		if(isNullInputtedStructUnit(inputUnit) || isNullInputtedStructUnit(this)) {
			if(isNullInputtedStructUnit(inputUnit) && isNullInputtedStructUnit(this)) {
				return true;
			} else {
				return false;
			}
		}

		//  片方がデフォルトでない場合、その側は構造体定義のメンバを比較に使う。
		if(!inputUnit.isDefaulted() || !isDefaulted()) {
			if(!inputUnit.isDefaulted()) {
				inputUnitVariable = inputUnit.getStruct().getVariable();
			}else if(!isDefaulted()) {
				treeUnitVariable = this.getStruct().getVariable();
			}
		}

		int comparisonLength = treeUnitVariable.length;

		for(int i = 0; i < comparisonLength; i++) {

			int valueType = treeUnitVariable[i].getValueType();

			boolean isArray = treeUnitVariable[i].isArrayType();
			if(isArray) {
				// 配列の等値比較を行う。
				int capacity = treeUnitVariable[i].getCapacity();
				if(inputUnitVariable[i].getCapacity() != capacity) {
					return false;
				}
				for(int j = 0; j < capacity; j++) {
					if(!equalsMemberElement(treeUnitVariable[i],inputUnitVariable[i],valueType,isArray,j)){
						return false;
					}
				}
			} else {
				if(!equalsMemberElement(treeUnitVariable[i],inputUnitVariable[i],valueType,false,-1)) {
					return false;
				}
			}
		}
		return true;
	}



	/*
	 * メンバの等価を計算、
	 * 配列の場合はindexの要素を比較する。
	 */
	private boolean equalsMemberElement(
			ProcessUnit treeUnit,
			ProcessUnit inputUnit,
			int valueType,
			boolean isArray,
			int index) {
		// Builds a throwaway EqualUnit over the pair; inputType selects the comparison for the
		// member's value type, and index picks the array element, left unset for scalars.
		ProcessUnit[] unit = new ProcessUnit[2];
		unit[0] = treeUnit;
		unit[1] = inputUnit;
		EqualUnit calcUnit = new EqualUnit(unit,processEngine);
		calcUnit.inputType = valueType;
		if(isArray) {
			calcUnit.index = index;
		}
		boolean flg = calcUnit.getBooleanValue();
		calcUnit.disposeResource();
		calcUnit = null;
		return flg;
	}


	/**
	 * True only for a defaulted unit whose members are null, the state free leaves behind.
	 */
	public static boolean isNullInputtedStructUnit(ProcessUnit unit) {
		if(unit.isDefaulted()) {
			if(unit.getMemberVariable() == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


	public void setStructValue(ProcessUnit unit) {
		// A right side whose value type is -100 turns this unit into a null structure.
		if(unit.getValueType() == -100) {
			free();
			return;
		} else {
			setDefaulted(true);
		}

		if(variable == null) {
			initVariable();
		}
		// 構造体メンバが構造体の場合、
		// 右辺が構造体であるときはセットなしとする

		if(unit.isDefaulted()) {
			ProcessUnit[] treeUnitVariable = this.getMemberVariable();
			ProcessUnit[] inputUnitVariable = unit.getMemberVariable();
			// A defaulted right side without members is a null structure, so this unit becomes one
			// too.
			if(inputUnitVariable == null) {
				free();
				return;
			}

			int comparisonLength = inputUnitVariable.length;

			ProcessUnit[] unit2 = new ProcessUnit[2];

			// Clones are used so that setting inputUnit does not alter the definition's shared
			// units; unit2 is reused for each member because each process call finishes before the
			// next overwrite.
			SIMDSubstitutionUnit[] substitutionUnit = getSubstitutionUnit();
			for(int i = 0; i < comparisonLength; i++) {
				// A nested structure without its own values is not copied; the left member just
				// goes back to standing for its definition's values.
				if(inputUnitVariable[i] instanceof StructUnit && !inputUnitVariable[i].isDefaulted()) {
					// 右辺がデフォルトでないので左辺もデフォルトフラグを落とすだけ
					treeUnitVariable[i].setDefaulted(false);
				} else {
					// Members marked const on the right side are skipped.
					if(!inputUnitVariable[i].isConst()) {
						unit2[0] = treeUnitVariable[i];
						unit2[1] = inputUnitVariable[i];
						substitutionUnit[i].inputUnit = unit2;
						substitutionUnit[i].process();
					}
				}
			}
		} else {
			// 値がない場合
			setDefaulted(false);
		}
	}



	public ProcessUnit getStructValue() {
		// 基本的には自分を演算時に返して
		// シンタックスエラーを回避する。
		return this;
	}


	/**
	 * Returns fresh clones of the definition's substitution units on every call, one per member
	 * and index-aligned with it.
	 */
	private SIMDSubstitutionUnit[] getSubstitutionUnit() {
		SIMDSubstitutionUnit[] s = getStruct().getSubstitutionUnit();
		int l = s.length;
		SIMDSubstitutionUnit[] out = new SIMDSubstitutionUnit[l];
		for(int i=0;i<l;i++) {
			out[i] = s[i].createClone();
		}
		return out;
	}


	/**
	 * Same as setStructDefaultValue; readyMember reaches it through here.
	 */
	public void initialize() {
		setStructDefaultValue();
	}


	public boolean isDefaulted() {
		return defaulted;
	}


	public void setDefaulted(boolean defaulted) {
		this.defaulted = defaulted;
	}


	public void setStructDefaultValue() {
		// 構造体の作成時などに初期化する値、
		// 配列の場合は、構造体定義の大きさをセットし、
		// 実行時ここで代入の演算を行う。
		if(this.variable == null) {
			// Builds members lazily when called before initVariable, e.g. from readyMember.
			initVariable();
		}

		ProcessUnit[] thisVariable = getMemberVariable();
		ProcessUnit[] structVariable = getStruct().getVariable();
		int length = structVariable.length ;

		ProcessUnit[] unit2 = new ProcessUnit[2];

		SIMDSubstitutionUnit[] substitutionUnit = getSubstitutionUnit();
		for(int i = 0; i < length; i++) {
			if(thisVariable[i].isArrayType()) {
				// Array members take the definition's length before assignment, so both sides of
				// the copy have the same size.
				thisVariable[i].copyLength(structVariable[i].getLength());
			}
			// Const members are not assigned here.
			if(!thisVariable[i].isConst()) {
				unit2[0] = thisVariable[i];
				unit2[1] = structVariable[i];
				substitutionUnit[i].inputUnit = unit2;
				substitutionUnit[i].process();
			}
		}
	}
}
