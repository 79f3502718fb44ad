/*
 * Builds a struct type from a decoded scope form whose body may only declare variables, turning
 * each declaration into a member unit paired with a substitution unit. A type name containing "<"
 * makes the struct a generic template: the name is cut at "<", its parameter names are kept, and
 * the template never builds members of its own. getStruct and getGeneric produce concrete
 * instances by copying the form with parameter tokens replaced, building a new struct and caching
 * it. Callers run ready to build members, then initMemberVariable to check and evaluate their
 * initializers; on a template that call is passed on to each cached instance.
 */
package fenrolio.process.object;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.decode.ProcessCodeGenericsTokenizer;
import fenrolio.process.decode.ProcessCodeScopeConstructor;
import fenrolio.process.decode.ProcessCodeScopeForm;
import fenrolio.process.decode.ProcessCodeTokenReplacer;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.kernel.ScopeCallKernel;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.SIMDSubstitutionUnit;

public class ProcessStruct {

	private ProcessEngine engine;
	private String
		type;
	public ProcessUnit[]
		unit;
	public SIMDSubstitutionUnit[]
		substUnit;
	//	プロセスカーネル
	public ScopeCallKernel
		kernel;
	//	プロセススコープ
	public ProcessScope
		scope;
	/**
	 * Decoded form this struct was built from; a generic template keeps it so generateGeneric can
	 * copy its program text.
	 */
	ProcessCodeScopeForm form;
	//	プログラムオブジェクト
	ProcessProgram
		programInstance;
	//	デフォルトアクセス指定共有
	public static final int
		PUBLIC =	1,
		PRIVATE =	200,
		PROTECTED =	300;
	/**
	 * Defaults to PUBLIC until one of the setAccessPermission overloads changes it.
	 */
	private int
		accessPermission = PUBLIC;		//	アクセス指定子
	/**
	 * Set only by setGenerics when the type name contains "<"; instances built by generateGeneric
	 * keep the stripped name and stay non-generic.
	 */
	private boolean
		generic = false;
	/**
	 * On a template these are the formal parameter names; on a generated instance they are the
	 * actual arguments it was built with, which isProcessableGeneric compares against.
	 */
	private String[]
		genericParameter;
	/**
	 * Cache of generated instances; stays null until the first successful getGeneric.
	 */
	ProcessStruct[]
		genericStruct = null;

	/**
	 * A null or empty argument list returns this struct itself, while arguments given to a
	 * non-generic struct yield null.
	 */
	public ProcessStruct getStruct(String[] p){
		if(p==null||p.length==0){
			return this;
		}
		if(this.isGeneric()){
			return this.getGeneric(p);
		}
		return null;
	}

	//	コンストラクタ
	public ProcessStruct(ProcessCodeScopeForm FORM,ProcessProgram INSTANCE,ProcessEngine engine){
		this.engine = engine;
		this.form = FORM;
		this.type = FORM.name;
		this.programInstance = INSTANCE;
		// Must come after type is assigned because setGenerics trims this.type at the first "<",
		// so "List<T>" becomes "List".
		this.setGenerics(type);
	}

	/**
	 * Grows the cache by exactly one slot per call by copying into a new array, so entries keep
	 * creation order and lookups scan the oldest first.
	 */
	private void addGeneric(ProcessStruct GENERIC){
		if(genericStruct==null){
			genericStruct = new ProcessStruct[0];
		}
		int len = genericStruct.length;
		ProcessStruct[] dup = new ProcessStruct[len];
		for(int i=0;i<len;i++){
			dup[i] = genericStruct[i];
		}
		genericStruct = new ProcessStruct[len+1];
		for(int i=0;i<len;i++){
			genericStruct[i] = dup[i];
		}
		dup = null;
		genericStruct[len] = GENERIC;
	}

	/**
	 * Returns the cached instance whose parameters match element by element, else builds, caches
	 * and returns a new one. A length mismatch yields null, which is not cached.
	 */
	public ProcessStruct getGeneric(String[] PARAM){
		if(genericStruct!=null){
			int len = genericStruct.length;
			for(int i=0;i<len;i++){
				// The first cached instance whose argument list equals PARAM is reused.
				if(genericStruct[i].isProcessableGeneric(PARAM)){
					return genericStruct[i];
				}
			}
		}
		ProcessStruct st = this.generateGeneric(PARAM);
		if(st!=null){
			this.addGeneric(st);
		}
		return st;
	}

	/**
	 * Compares argument strings one by one with equals, so a different count or any differing
	 * string means no match.
	 */
	public boolean isProcessableGeneric(String[] PARAM){
		int l = PARAM.length;
		if(l!=genericParameter.length){
			return false;
		}
		for(int i=0;i<l;i++){
			if(!PARAM[i].equals(genericParameter[i])){
				return false;
			}
		}
		return true;
	}

	public ProcessStruct generateGeneric(String[] GENERIC){
		// Argument count must equal parameter count; a template with one parameter called with
		// {"int","char"} returns null.
		if(GENERIC.length!=genericParameter.length){
			return null;
		}
		//	デコード済みのプログラムフォームを作成
		ProcessCodeScopeForm form = new ProcessCodeScopeForm();
		// The copy gets the stripped name, so its constructor finds no "<" and the new struct is
		// not generic.
		form.name = type;
		//	デコード済みのプログラムフォームを、ジェネリック型に合わせてチューニング
		form.program = ProcessCodeTokenReplacer.replaceTokens(this.form.program, genericParameter, GENERIC);
		//	プロセス構造体を新しく作成
		ProcessStruct st = new ProcessStruct(form,programInstance,engine);
		// Records the arguments so later getGeneric calls find this instance in the cache.
		st.setGenericType(GENERIC);
		//	生成したものをすぐに使える形に整える
		st.ready();
		//	それを返す
		return st;
	}

	public void setGenericType(String[] PARAM){
		// Copies the array so later changes to the caller's array cannot alter this instance's
		// cache key.
		String[] dup = new String[PARAM.length];
		for(int i=0;i<PARAM.length;i++){
			dup[i] = PARAM[i];
		}
		this.genericParameter = dup;
	}

	//	アクセス権を設定
	public void setAccessPermission(int i){
		this.accessPermission = i;
	}
	/**
	 * Matches only the exact lowercase keywords; any other string leaves the current permission
	 * unchanged.
	 */
	public void setAccessPermission(String s){
		if(s.equals("public")){
			this.accessPermission = PUBLIC;
		}
		if(s.equals("private")){
			this.accessPermission = PRIVATE;
		}
		if(s.equals("protected")){
			this.accessPermission = PROTECTED;
		}
	}
	public int getAccessPermission(){
		return this.accessPermission;
	}
	//	型名に < があればジェネリック型として扱う
	public void setGenerics(String s){
		// Only the first "<" decides where the name is cut, while the full string goes to
		// getTopLevelParameters for the parameter list.
		if(0<=s.indexOf("<")){
			this.generic = true;
			this.genericParameter = ProcessCodeGenericsTokenizer.getTopLevelParameters(s);
			this.type = this.type.substring(0, this.type.indexOf("<"));
		}
	}
	public boolean isGeneric(){
		return this.generic;
	}

	public SIMDSubstitutionUnit[] getSubstitutionUnit(){
		return substUnit;
	}
	public ProcessProgram getProcessProgram(){
		return this.programInstance;
	}

	/**
	 * Does nothing on a generic template. Otherwise builds the scope from the form and makes two
	 * passes over its kernels: the first counts variable declarations and reports error info 8 for
	 * any other statement, and the second fills unit and substUnit at matching indices.
	 */
	public void ready(){
		if(!isGeneric()){
			String program = form.program;
			kernel = new ProcessCodeScopeConstructor(engine,programInstance).constructScope(form);
			scope = kernel.getProcessScope();
			// This local array shadows the kernel field from here on; the field still holds the
			// scope call kernel built above.
			ProcessKernel[] kernel = scope.getProcessKernel();
			int count = 0;
			for(int i=0;i<kernel.length;i++){
				if(kernel[i].getKernelType()==ProcessKernel.VARIABLE_TYPE){
					count++;
				}else{
					//	構造体には変数宣言しか書けない
					kernel[i].error(new ProcessSyntaxException(engine).getInfo(8));
				}
			}
				unit = new ProcessUnit[count];
				substUnit = new SIMDSubstitutionUnit[count];
			count = 0;
			for(int i=0;i<kernel.length;i++){
				if(kernel[i].getKernelType()==ProcessKernel.VARIABLE_TYPE){
						unit[count] = kernel[i].getVariable();
						// Each member's substitution unit has the member in the first slot and the
						// second slot left null.
						substUnit[count] = new SIMDSubstitutionUnit(new ProcessUnit[]{unit[count],null},engine);
					count++;
				}
			}
		}
	}

	/**
	 * On a template this only reaches instances already cached, so instances generated after the
	 * call are not initialized by it.
	 */
	public void initMemberVariable(){
		if(this.generic){
			if(genericStruct!=null){
				int len = genericStruct.length;
				for(int i=0;i<len;i++){
					genericStruct[i].initMemberVariable();
				}
			}
		}else{
			scope.ready();
			ProcessKernel[] kernel = scope.getProcessKernel();
			int count = 0;
			// count walks unit in step with the variable kernels, which works because ready filled
			// unit in this same kernel order.
			for(int i=0;i<kernel.length;i++){
				if(kernel[i].getKernelType()==ProcessKernel.VARIABLE_TYPE){
					kernel[i].ready();
					// A const member is reported with error info 9.
					if(unit[count].isConst()){
						kernel[i].error(new ProcessSyntaxException(engine).getInfo(9));
					}
					if(kernel[i].getKernelType()==ProcessKernel.VARIABLE_TYPE){
						// Array members get their index circuit built and the array formatted
						// before their initializer is checked.
						if(kernel[i].isArray()){
							kernel[i].initIndexCircuit();
							kernel[i].formatArray();
						}
					}
					//	メンバ変数は定数でのみ初期化できる
					if(kernel[i].isVariableInitialized()){
						if(!kernel[i].initConstOnly()){
							kernel[i].error(new ProcessSyntaxException(engine).getInfo(10));
						}
					}
					// Array members must pass initConstOnly even without an explicit initializer,
					// otherwise error info 10 is reported.
					if(kernel[i].isArray()){
						if(!kernel[i].initConstOnly()){
							kernel[i].error(new ProcessSyntaxException(engine).getInfo(10));
						}
					}
					// Runs the declaration so the member holds its initial value.
					kernel[i].process();
					count++;
				}
			}
	
			// Struct-typed members are marked not defaulted, except arrays with capacity zero,
			// which keep their flag.
			for(int i=0;i<unit.length;i++){
				if(unit[i].getValueType()==ProcessUnit.STRUCT_TYPE){
					if(!(unit[i].isArrayType()&&unit[i].getCapacity()==0)){
						unit[i].setDefaulted(false);
					}
				}
			}
		}
	}

	public String getType(){
		return type;
	}

	public ProcessUnit[] getVariable(){
		return unit;
	}

	public ProcessUnit createInstance(){
		return null;
	}

	/**
	 * Returns the index of the first member with this name, matching the order of unit and
	 * substUnit, or -1 when none matches; null slots are skipped, and ready must have run first.
	 */
	public int getVariableIndex(String name){
		int len = getVariable().length;
		for(int i=0;i<len;i++){
			if(getVariable()[i]!=null
					&&getVariable()[i].getName().equals(name)){
				return i;
			}
		}
		return -1;
	}
}
