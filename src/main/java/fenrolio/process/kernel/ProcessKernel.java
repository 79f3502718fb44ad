/*
 * Turns one line of the interpreted program into an executable kernel. The line-taking constructor
 * strips the line's address code and calls init, which creates the main ProcessCircuit and
 * classifies the line in setKernelType as a variable declaration, a system kernel, an empty
 * statement or a plain formula. A declaration goes through variableDeclaration, which builds the
 * variable unit and one length circuit per array dimension and keeps the initializer in
 * processFormula. ready() then checks the variable, registers it in the main circuit and builds
 * the circuit, after which process() runs the root unit. Errors are formatted with the file and
 * line taken from lineAddressCode and passed to the engine and the parent scope.
 */
package fenrolio.process.kernel;

import java.util.StringTokenizer;

import fenrolio.process.ProcessCircuit;
import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.ProcessSyntaxException;
import fenrolio.process.decode.ProcessCodeConstructor;
import fenrolio.process.decode.ProcessCodeLoader;
import fenrolio.process.decode.ProcessCodeNameFilter;
import fenrolio.process.decode.ProcessCodeScopeForm;
import fenrolio.process.decode.ProcessCodeVariableConstructor;
import fenrolio.process.decode.ProcessCodeVariableForm;
import fenrolio.process.scope.ProcessScope;
import fenrolio.process.unit.KernelCallUnit;
import fenrolio.process.unit.NullProcessUnit;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.ScopeCallUnit;

/**
 * <p>文タイトル: ProcessKernel.java</p>
 * <p>文説明: 計算処理文を扱うクラスです。</p>
 */

public class ProcessKernel {

  /**
   * ランタイムコンパイル時のセキュリティ設定をメイン処理回路に渡します。
   * @param security boolean
   */
  public void setRuntimeCompileSecurity(boolean security) {
    // Delegates to mainCircuit, so it needs a circuit to exist; the line-taking constructor
    // creates one through init, and addVariable creates one when it is missing.
    mainCircuit.setRuntimeCompileSecurity(security);
  }

  /**
   * 命令が定数をあらわしているならtrue
   */
  public boolean constDefined = false;

  /**
   * ドライバーUNITの場合true
   */
  public boolean driverProcess = false;

  /**
   * プログラムインスタンス
   */
  public ProcessProgram programInstance;

  /**
   * ファイル名
   */
  public String fileName = "";

  /**
   * エラーを検知して報告するかどうかのフラグ
   */
  public boolean errorDetection = true;

  /**
   * Set by createCircuit(String): true when the formula it was given had text other than spaces
   * and tabs, false when a default initializer call had to be generated instead.
   */
  private boolean variableInitialized =  false;

  /**
   * クラスや構造体の変数の場合はtrue
   */
  public boolean field = false;

  /**
   * 処理計算ユニット列
   */
  public ProcessUnit[] processUnit;

  /**
   * ルートユニット
   */
  public ProcessUnit rootUnit;

  /**
   * 処理文のフォームクラス
   */
  public ProcessCodeScopeForm form;

  /**
   * エラーが発生しているかどうか
   */
  public boolean error = false;

  /**
   * エラーメッセージ
   */
  public String errorMessage;

  /**
   * 詳細なエラーメッセージ
   */
  public String errorInformation;

  /**
   * Becomes true in ready() once the main circuit is built and rootUnit taken; later calls to
   * ready() then skip rebuilding.
   */
  public boolean ready = false;

  /**
   * Reset to zero by nullResource and disposeResource.
   */
  protected int counter = 0;

  /**
   * Group ID stored by setKernelID; cleared to null on release.
   */
  public String kernelID = "";

  /**
   * プログラム行コード
   */
  public long lineNumber = 0;

  /**
   * メイン処理回路（ルート）
   */
  public ProcessCircuit mainCircuit;

  public String lineAddressCode = "";

  /**
   * プログラム行名です。
   * 初期化の時点では行全体の文字列を保持しています。
   */
  public String programLine;

  /**
   * 親スコープを示すポインタ
   */
  public ProcessScope parentScope;

  /**
   * 変数である場合は、それを示すUNITポインタ
   */
  ProcessUnit variable;

  /**
   * Formula that ready() and createCircuit() compile: the whole line for a circuit kernel, or the
   * initializer part that variableDeclaration takes from the declaration.
   */
  public String processFormula = "";

  /**
   * Set to true by variableDeclaration when the built variable unit reports an array type.
   */
  public boolean array = false;

  /**
   * Codes stored in kernelType. setKernelType(String) only ever produces NULL, CIRCUIT, VARIABLE
   * (through variableDeclaration) or SYSTEM; the other codes arrive through setKernelType(int).
   */
  public static int NULL_TYPE = 100;
  public static int CIRCUIT_TYPE = 101;
  public static int VARIABLE_TYPE = 102;
  public static int RETURN_TYPE = 104;

  /**
   * getExecutionUnit wraps these and SYSTEM_TYPE in a KernelCallUnit, as it does every type it
   * does not handle separately.
   */
  public static int OUTPUT_TYPE = 200;
  public static int INPUT_TYPE = 201;
  public static int PRINT_TYPE = 202;
  public static int PRINTF_TYPE = 203;

  //内部カーネルタイプ
  public static int SYSTEM_TYPE = 300;
  /**
   * getExecutionUnit casts this kernel to ScopeCallKernel for this type, so only a ScopeCallKernel
   * instance may carry it.
   */
  public static int SCOPE_CALL_TYPE = 301;
  /**
   * getExecutionUnit returns null for this type.
   */
  public static int FUNCTION_CALL_TYPE = 302;

  //マクロ
  public static int FUNCTION_MACRO_TYPE = 303;

  /**
   * カーネルタイプ、これにより処理形式が変更される。
   */
  int kernelType = NULL_TYPE;

  /**
   * Stored by setKernelName and returned by getKernelName; cleared on release.
   */
  String kernelName = "";

  /**
   * すでに変数の宣言を読み込み済みの場合はtrue
   */
  boolean variableMade = false;

  /**
   * One circuit per array dimension, each computing that dimension's length; built by
   * variableDeclaration and read by formatArray.
   */
  public ProcessCircuit[] indexCircuit;

  /**
   * 関数マクロコード
   */
  public String macroCode;

  /**
   * Values for accessPermission, chosen in setKernelType from a leading public, private or
   * protected keyword. They share numbers with some type codes but live in a separate field.
   */
  public static int PUBLIC = 100;
  public static int PRIVATE = 200;
  public static int PROTECTED = 300;

  /**
   * アクセス権
   */
  public int accessPermission = PUBLIC;

  public int getAccessPermission() {
    return this.accessPermission;
  }

  /**
   * アクセス権を指定します。
   * @param accessPermission int
   */
  public void setAccessPermission(int accessPermission) {
    this.accessPermission = accessPermission;
  }


  /**
   * カーネル番号です。
   * これは、スコープ内で固有の番号です。
   */
  public int kernelNumber = Integer.MAX_VALUE;

  /**
   * スコープ番号です。
   * カーネルは必ずスコープに属します。
   */
  public int scopeNumber = Integer.MAX_VALUE;

  /**
   * カーネル番号を取得します。
   * @return int
   */
  public int getKernelNumber() {
    return this.kernelNumber;
  }

  /**
   * カーネル番号を設定します。
   * カーネル番号はスコープ内で固有の番号です。
   * @param kernelNumber int
   */
  public void setKernelNumber(int kernelNumber) {
    this.kernelNumber = kernelNumber;
  }

  /**
   * カーネルが属するスコープ番号を取得します。
   * カーネルは必ずスコープに属します。
   * @return int
   */
  public int getScopeNumber() {
    return this.scopeNumber;
  }

  /**
   * カーネルが属するスコープ番号を設定します。
   * カーネルは必ずスコープに属します。
   * @param scopeNumber int
   */
  public void setScopeNumber(int scopeNumber) {
    this.scopeNumber = scopeNumber;
  }

  /**
   * 計算カーネルを保持する計算エンジン
   */
  public ProcessEngine processEngine;

  /**
   * 配列であるかどうかを確認します。
   * @return boolean
   */
  public boolean isArray() {
    return array;
  }

  /**
   * 変数が、クラス変数や、構造体変数＆配列である場合 true
   */
  public boolean isFieldDefine() {
    return this.field;
  }

  /**
   * 変数が、クラス変数や、構造体変数＆配列である場合 true
   * @param field boolean
   */
  public void setFieldDefine(boolean field) {
    this.field = field;
  }

  /**
   * このKernelオブジェクトが const fix である場合trueをセットします。
   * @param constDefined boolean
   */
  public void setConst(boolean constDefined) {
    this.constDefined = constDefined;
  }

  /**
   * このKernelオブジェクトが const fix である場合trueを返します。
   * @return boolean
   */
  public boolean isConst(){
    return this.constDefined;
  }

  /**
   * エラー検知を行うかどうかを設定します。
   * @param detection boolean
   */
  public void setErrorDetection(boolean detection) {
    this.errorDetection = detection;
  }

  /**
   * 実行ユニットを取得します。
   * これは、呼び出し出来る状態にする
   * @return ProcessUnit
   */
  public ProcessUnit getExecutionUnit() {
    // A NULL kernel gets a fresh no-op unit on each call. A CIRCUIT kernel hands out the circuit's
    // own root unit rather than a wrapper, or null when no circuit exists.
    if(this.kernelType == NULL_TYPE) {
      return new NullProcessUnit();
    }
    else if(this.kernelType == CIRCUIT_TYPE) {
      if(this.mainCircuit == null) {
        return null;
      }
      return this.mainCircuit.getRootProcessUnit();
    }
    else if(this.kernelType == SCOPE_CALL_TYPE) {
      ScopeCallUnit unit = new ScopeCallUnit((ScopeCallKernel) this, this.processEngine);
      unit.setProcessKernel(this);
      return unit;
    }
    else if(this.kernelType == FUNCTION_CALL_TYPE) {
      //関数呼び出しの実行ユニットはここでは作らない
      return null;
    }
    else {
      // Every remaining type, VARIABLE_TYPE and SYSTEM_TYPE included, gets a new KernelCallUnit
      // bound to this kernel and its engine.
      KernelCallUnit unit = new KernelCallUnit(this, this.processEngine);
      unit.setProcessKernel(this);
      return unit;
    }

  }

  /**
   * ドライバーUnitの場合はtrueとなります。
   * @return boolean
   */
  public boolean isDriverProcess(){
    return this.driverProcess;
  }

  public ProcessKernel() {
  }

  /**
   * このカーネルの構成する全ての処理回路について、固定の定数のみによって構成されている場合に
   * trueを返します。
   * 回路が構成されていない場合は true を返します。
   * @return boolean
   */
  public boolean isConstOnly() {
    // Starts true and is cleared by any circuit that is not constant-only; null slots in
    // indexCircuit are skipped. For example, a constant main circuit with one non-constant length
    // circuit gives false.
    boolean only = true;
    if(this.mainCircuit != null) {
      if(this.mainCircuit.isConstOnly() == false) {
        only = false;
      }
    }
    if(this.indexCircuit != null) {
      for(int i=0;i<this.indexCircuit.length;i++) {
        if(indexCircuit[i] != null) {
          if(indexCircuit[i].isConstOnly() == false) {
            only = false;
          }
        }
      }
    }
    return only;
  }

  /**
   * メイン処理回路の右辺と配列長の処理回路が、固定の定数のみによって構成されている場合に
   * trueを返します。
   * 変数自身が処理回路のルートである場合や、変数初期化メソッドの呼び出しの場合も
   * 右辺は定数のみとみなします。
   * @return boolean
   */
  public boolean initConstOnly() {
    // The right-hand side still counts as constant when the variable unit is the circuit root,
    // meaning a bare declaration, or when the formula is the initializer call that createCircuit
    // generates. getVariableProcessUnit returns null for non-variable kernels, so for them the
    // root test only matches a null root.
    boolean only = true;
    if(this.mainCircuit != null) {
      if(this.mainCircuit.isRightHandConstOnly() == false) {
        if(this.getVariableProcessUnit() != this.mainCircuit.getRootProcessUnit()) {
          // This prefix is the formula createCircuit builds for a declared variable with no
          // initializer.
          if(this.mainCircuit.formulaLine.startsWith("SYSTEM_PROCESS_initialize(") == false) {
            only = false;
          }
        }
      }
    }

    if(this.indexCircuit != null) {
      for(int i=0;i<this.indexCircuit.length;i++) {
        if(indexCircuit[i] != null) {
          if(indexCircuit[i].isConstOnly() == false) {
            only = false;
          }
        }
      }
    }
    return only;
  }


  /**
   * プログラムインスタンスをセットします。
   *
   * @param instance ProcessProgram
   */
  public void setProgram(ProcessProgram instance) {
    this.programInstance = instance;
    // Only the main circuit is updated here; the length circuits received the program when
    // variableDeclaration created them.
    if(this.mainCircuit != null) {
      this.mainCircuit.setProgram(programInstance);
    }
  }

  /**
   * プログラムを取得します。
   * @return ProcessProgram
   */
  public ProcessProgram getProgram(){
    return this.programInstance;
  }

  /**
   * スコーピングを抜けるようにExitし、計算エンジン全体にも停止命令を発行します。
   */
  public void callExit() {
    // Leaves the scope first and only then stops the whole engine.
    this.exit();
    this.processEngine.exit();
  }

  /**
   * このFunctionカーネルや スコープカーネルのスコーピングを抜けるようにExitします。
   */
  public void exit() {
    // Does nothing when no parent scope has been set.
    if(this.parentScope != null) {
      this.parentScope.breakRootScope();
    }
  }

  /**
   * 親スコープをセットします。
   * @param scope ProcessScope
   */
  public void setParentScope(ProcessScope scope) {
    this.parentScope = scope;
  }

  /**
   * カーネルは自身のスコープは持たないのでnullを返します。
   * @return ProcessScope
   */
  public ProcessScope getProcessScope() {
    return null;
  }

  /**
   * 保持している参照をnullにして解放します。
   * 処理ユニットや配列長の処理回路自体の廃棄処理は行いません。
   */
  public void nullResource() {
    // Drops references only: the main circuit gets its own nullResource call, while units and
    // length circuits are simply unlinked, not disposed.
    this.counter = 0;
    this.programInstance = null;
    // The loop is skipped when processUnit was never assigned.
    for (int i = 0; this.processUnit != null && i < this.processUnit.length; i++) {
      try{
        this.processUnit[i] = null;
      }catch(NullPointerException e){}
    }
    this.form = null;
    this.rootUnit = null;
    // When mainCircuit is null, the NullPointerException is caught, so release also works for a
    // kernel that never built a circuit.
    try{
      this.mainCircuit.nullResource();
      this.mainCircuit = null;
    }catch(NullPointerException e){}
    try{
      if(this.indexCircuit != null) {
        for(int i=0;i<this.indexCircuit.length;i++) {
          this.indexCircuit[i] = null;
        }
      }
    }catch(NullPointerException e){}
    programLine = null;
    processFormula = null;
    kernelID = null;
    kernelName = null;
  }

  /**
   * 保持しているリソースを廃棄して解放します。<br>
   * このメソッドを呼び出したあと、諸メソッドの呼び出しの保証はありません。
   */
  public void disposeResource() {
    // Unlike nullResource, this calls disposeResource on every unit, the main circuit and each
    // length circuit before dropping them.
    this.counter = 0;
    this.programInstance = null;
    for (int i = 0; this.processUnit != null && i < this.processUnit.length; i++) {
      try{
        this.processUnit[i].disposeResource();
        this.processUnit[i] = null;
      }catch(NullPointerException e){}
    }
    this.form = null;
    this.rootUnit = null;
    try{
      this.mainCircuit.disposeResource();
      this.mainCircuit = null;
    }catch(NullPointerException e){}
    try{
      if(this.indexCircuit != null) {
        for(int i=0;i<this.indexCircuit.length;i++) {
          indexCircuit[i].disposeResource();
          indexCircuit[i] = null;
        }
      }
    }catch(NullPointerException e){}
    programLine = null;
    processFormula = null;
    kernelID = null;
    kernelName = null;
  }

  /**
   * コンストラクタです。
   * @param programLine String
   */
  public ProcessKernel(String programLine, int kernelNumber, int scopeNumber, ProcessEngine engine, ProcessProgram programInstance ) {
    // Numbers, engine and program are stored before init runs, because init passes them to the
    // main circuit.
    this.kernelNumber = kernelNumber;
    this.scopeNumber = scopeNumber;
    this.processEngine = engine;
    this.programLine = programLine;
    this.programInstance = programInstance;
    // The line is escaped before its address code is removed and unescaped afterwards, so
    // programLine ends up as the bare source text. lineAddressCode is not filled here and must
    // come from setLineAddress.
    ProcessCodeLoader loader = new ProcessCodeLoader();
    loader.setProcessEngine(this.processEngine);
    StringBuffer buff = new StringBuffer(this.programLine);
    loader.escape(buff);
    //lineAddressCodeがあれば削除する
    loader.removeLineAddressCode(buff);
    loader.unescape(buff);
    loader.dispose();
    loader = null;
    this.programLine = buff.toString();
    // Runs last because it reads every field assigned above.
    this.init();
  }

  /**
   * 変数を取得します。
   */
  public ProcessUnit getVariable() {
    // The stored unit is visible only for VARIABLE_TYPE, so a unit set on a kernel of another type
    // reads back as null.
    if (this.kernelType == VARIABLE_TYPE) {
      return this.variable;
    }
    else {
      return null;
    }
  }

  /**
   * 変数定義Unitをセットします。
   */
  public void setVariable(ProcessUnit unit) {
    this.variable = unit;
  }

  /**
   * 変数処理ユニットを設定します
   * @param unit ProcessUnit
   */
  public void setVariableProcessUnit(ProcessUnit unit) {
    // Writes the same field as setVariable.
    this.variable = unit;
  }

  /**
   * 行番号コード
   * @param lineAddressCode String
   */
  public void setLineAddress(String lineAddressCode) {
    this.lineAddressCode = lineAddressCode;
  }

  /**
   * 関数の名前を返します。
   * 関数でない場合は "NOT FUNCTION" を返します。
   * @return String
   */
  public String getFunctionName() {
    return "NOT FUNCTION";
  }

  public void setKernelName(String name) {
    this.kernelName = name;
  }

  /**
   * どう処理するのか、その処理名が返ります。
   * （たとえば、端子の名前とか）
   * @return String
   */
  public String getKernelName() {
    return this.kernelName;
  }

  /**
   * 変数処理ユニットを返します。
   * @return ProcessUnit
   */
  public ProcessUnit getVariableProcessUnit() {
   // Goes through getVariable, so it also yields null for non-variable kernels.
   return this.getVariable();
 }

 /**
  * カーネル群IDを設定します。
  * @param kernelID String
  */
 public void setKernelID(String kernelID) {
   this.kernelID = kernelID;
 }

 /**
  * カーネル群IDを返します。
  * @return String
  */
 public String getKernelID() {
   return this.kernelID;
 }


  /**
   * When called from the constructor, parentScope is normally still null; ready() copies it into
   * the circuit again. The circuit is only created here and gets its formula later, in ready().
   */
  public void init() {
    // 処理計算ユニットの集合を生成
    this.mainCircuit = new ProcessCircuit(this.programLine,1024,this.kernelNumber, this.scopeNumber, this.processEngine);
    this.mainCircuit.setProgram(this.programInstance);
    this.mainCircuit.parentScope = this.parentScope;
    this.mainCircuit.setProcessKernel(this);
    // Classifies the line after the circuit exists, because a declaration's variableDeclaration
    // needs programInstance and the numbers already set.
    this.setKernelType(this.programLine);
  }

  /**
   *  利用準備を完了させます。
   *  これで初めて計算の準備ができます。
   */
  public void ready() {
    //何の変数かわからないというエラー
    if(this.kernelType == this.VARIABLE_TYPE) {
      // Each check reports an error and returns before anything is built: a missing variable unit,
      // which happens when variableDeclaration could not parse the line, an empty name, or a name
      // that ProcessCodeNameFilter rejects. ready therefore stays false.
      if(this.variable == null) {
        this.error("\u6587\u3092\u89e3\u91c8\u3067\u304d\u307e\u305b\u3093\u3002\u5909\u6570\u306e\u5ba3\u8a00\u3068\u3057\u3066\u306f\u3001\u4e0d\u6b63\u306a\u8a18\u8ff0\u5f62\u5f0f\u3067\u3059\u3002");
        return;
      }
      if(this.variable.getName().length() == 0) {
        this.error("\u6587\u3092\u89e3\u91c8\u3067\u304d\u307e\u305b\u3093\u3002\u5909\u6570\u306e\u5ba3\u8a00\u3068\u3057\u3066\u306f\u3001\u5909\u6570\u540d\uff08\u8b58\u5225\u5b50\uff09\u306e\u8a18\u8ff0\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
        return;
      }
      //識別子のチェック
      if(ProcessCodeNameFilter.filtering(this.variable.getName()) == false) {
        this.error(ProcessCodeNameFilter.getInfo(this.variable.getName()));
        return;
      }
    }
    // The variable is registered in the main circuit, and the const flag set, before the circuit
    // is built from processFormula, so the formula can refer to the variable.
    if(this.ready == false) {
      this.mainCircuit.parentScope = this.parentScope;
      if(this.kernelType == this.VARIABLE_TYPE && this.variable != null) {
        this.mainCircuit.addVariable(this.variable, true);
      }
      //ここで定数設定
      this.mainCircuit.setConst(this.isConst());
      this.createCircuit(this.processFormula);
      // rootUnit is taken and ready set only when a main circuit exists.
      if(this.mainCircuit != null) {
        this.rootUnit = this.mainCircuit.getRootProcessUnit();
        this.ready = true;
      }
    }
  }

  public void setKernelType(int type) {
    this.kernelType = type;
  }

  public int getKernelType() {
    return kernelType;
  }

  /**
   * Rebuilds from processFormula whatever the ready flag says, and does not change that flag.
   */
  public void createCircuit() {
    this.createCircuit(this.processFormula);
    this.rootUnit = this.mainCircuit.getRootProcessUnit();
  }

  public boolean isVariableInitialized(){
    return this.variableInitialized;
  }

  public void createCircuit(String formula) {

    //変数初期化のコードがない場合の処理
    if(formula.replaceAll(" ","").replaceAll("\t","").length() == 0) {
      variableInitialized = false;
      //変数型のカーネルなら、何も式がセットされていなければ変数初期化メソッドを呼び出すようにする
      if(this.getKernelType() == this.VARIABLE_TYPE) {
        formula = "SYSTEM_PROCESS_initialize(" + this.variable.getName() + ")";
      }
    }
    else {
      variableInitialized = true;
    }

    // Kernel and scope numbers are applied to the circuit after it is built.
    this.mainCircuit.createCircuit(formula);
    this.mainCircuit.setKernelNumber(this.kernelNumber);
    this.mainCircuit.setScopeNumber(this.scopeNumber);

    // The length circuits are rebuilt here as well; initIndexCircuit repeats only this part.
    if(this.indexCircuit != null) {
      for(int i=0;i<this.indexCircuit.length;i++) {
        this.indexCircuit[i].createCircuit();
        this.indexCircuit[i].setKernelNumber(this.kernelNumber);
        this.indexCircuit[i].setScopeNumber(this.scopeNumber);
      }
    }
    this.rootUnit = this.mainCircuit.getRootProcessUnit();
  }

  public void setKernelType(String formula ) {
    // Reads whitespace-separated tokens: an optional access keyword, then an optional const, and
    // const may also follow the type. For "private const int x = 3;" this gives PRIVATE, const
    // set, typeToken "int" and subToken "x". For "int const y;" const is found in the second token
    // and subToken becomes "y".
    formula.substring(0, ProcessCodeConstructor.getLHSEndIndex(formula));
    // 式の先頭から Token を取り出す
    StringTokenizer tokens = new StringTokenizer(formula);
    String typeToken = "";
    String subToken = "";
    if(tokens.hasMoreTokens()) {
      typeToken = tokens.nextToken();

      if(typeToken.equals("public")) {
        typeToken = tokens.nextToken();
        accessPermission = PUBLIC;
      }
      else if(typeToken.equals("private")) {
        typeToken = tokens.nextToken();
        accessPermission = PRIVATE;
      }
      else if(typeToken.equals("protected")) {
        typeToken = tokens.nextToken();
        accessPermission = PROTECTED;
      }

      if(typeToken.equals("const")) {
        this.setConst(true);
        typeToken = tokens.nextToken();
      }
    }

    if(tokens.hasMoreTokens()) {
      subToken = tokens.nextToken();
      if(subToken.equals("const")) {
        this.setConst(true);
        subToken = tokens.nextToken();
      }
    }

    String first = null;



    // The whole line with spaces and tabs removed, used only for the system-kernel prefix test and
    // the empty-statement test.
    first = formula.replaceAll(" ", "").replaceAll("\\t", "");

    try{
    // Each built-in type name, bare or directly followed by '&' or '[', is handled as a variable
    // declaration.
    if(typeToken.equals("int") || typeToken.equals("long")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("int&") || typeToken.startsWith("long&") || typeToken.startsWith("int[") || typeToken.startsWith("long[")) {
      this.variableDeclaration(formula);

    }
	else if(typeToken.equals("double") || typeToken.equals("float")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("double&") || typeToken.startsWith("float&") || typeToken.startsWith("double[") || typeToken.startsWith("float[")) {
      this.variableDeclaration(formula);

    }
	else if(typeToken.equals("varint")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("varint&") || typeToken.startsWith("varint[")) {
      this.variableDeclaration(formula);

    }
	else if(typeToken.equals("varfloat")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("varfloat&") || typeToken.startsWith("varfloat[")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.equals("complex")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("complex&") || typeToken.startsWith("complex[")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.equals("varcomplex")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("varcomplex&") || typeToken.startsWith("varcomplex[")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.equals("string")) {
      this.variableDeclaration(formula);

    }
    else if(typeToken.startsWith("string&") || typeToken.startsWith("string[")) {
      this.variableDeclaration(formula);
    }
    else if(typeToken.equals("bool") || typeToken.equals("boolean")) {
      this.variableDeclaration(formula);
    }
    else if(typeToken.startsWith("bool&") || typeToken.startsWith("bool[") ||
              typeToken.startsWith("boolean&") || typeToken.startsWith("boolean[")) {
      this.variableDeclaration(formula);
    }
    else if(typeToken.equals("SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED")) {
      this.variableDeclaration(formula);
    }
    else if(typeToken.startsWith("SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED&")
            || typeToken.startsWith("SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED[")) {
      this.variableDeclaration(formula);
    }
    //構造体
    else if(programInstance.getStruct(typeToken) != null
                || (0 <= typeToken.indexOf("[") && programInstance.getStruct(typeToken.substring(0, typeToken.indexOf('['))) != null)
                || (0 <= typeToken.indexOf("&") && programInstance.getStruct(typeToken.substring(0, typeToken.indexOf('&'))) != null)
    ){
      this.variableDeclaration(formula);
    }
    else if(first.startsWith("SYSTEM_PROCESS_KERNEL_")) {
      // A system kernel keeps an empty processFormula, so ready() builds its circuit from an empty
      // formula.
      this.kernelType = SYSTEM_TYPE;
    }
    else if(first.equals("") || first.equals(";"))
    {
      // An empty line or a lone ";" becomes a NULL kernel, which runs as a no-op unit.
      this.kernelType = NULL_TYPE;
    } else {
      // Any other line is treated as an expression, and the whole line becomes the formula to
      // compile.
      this.kernelType = CIRCUIT_TYPE;
      this.processFormula = formula;
      if(this.processFormula == null) {
        this.processFormula = "";
      }
    }
    } catch (ProcessSyntaxException ex) {
      // A syntax failure while parsing a declaration is reported through error() and does not
      // propagate.
      error(ex.getInfoMessage());
    }
  }

  /**
   * Rebuilds only the length circuits and gives them this kernel's numbers, leaving the main
   * circuit untouched.
   */
  public void initIndexCircuit(){
    if(this.indexCircuit != null) {
      for(int i=0;i<this.indexCircuit.length;i++) {
        this.indexCircuit[i].createCircuit();
        this.indexCircuit[i].setKernelNumber(this.kernelNumber);
        this.indexCircuit[i].setScopeNumber(this.scopeNumber);
      }
    }
  }

  /**
   * Reads the current integer result of each length circuit's root unit, cast to int, and passes
   * the array of lengths to the variable. For example, dimensions "2" and "n" with n equal to 5
   * give lengths {2, 5}.
   */
  public void formatArray(){
    int[] arraySize = new int[this.indexCircuit.length];
    for(int i=0;i<this.indexCircuit.length;i++) {
      //配列長の処理回路の結果から各次元の長さを取得
      arraySize[i] = (int) this.indexCircuit[i].getRootProcessUnit().getIntegerValue();
    }
    this.variable.setLength(arraySize);
  }

  public boolean variableDeclaration(String formula) {
    // variableMade limits parsing to one attempt, successful or not; later calls return false.
    if(variableMade) {
      return false;
    }
    // The type is set before parsing, so a failed parse leaves a VARIABLE kernel with no unit,
    // which ready() then reports as an error.
    this.kernelType = VARIABLE_TYPE;
    ProcessCodeVariableConstructor constructor = new ProcessCodeVariableConstructor();
    //変数の初期化のみ
    ProcessCodeVariableForm vform = constructor.construct(formula,this.programInstance);
    constructor = null;
    if(vform != null) {
      this.variable = vform.unit;
      if(this.variable.arrayType) {
        this.array = true;
      }
      //Struct等の場合に処理エンジンより初期化が必要
      this.variable.setProcessEngine(this.processEngine);
      // Each dimension gets its own circuit built from its length formula, linked to this kernel
      // and the program.
      if(vform.array) {
        this.indexCircuit = new ProcessCircuit[vform.dimension];
        for(int i=0;i<vform.dimension;i++) {
          this.indexCircuit[i] = new ProcessCircuit(vform.lengthFormula[i],1024,this.kernelNumber, this.scopeNumber, this.processEngine);
          this.indexCircuit[i].setProgram(this.programInstance);
          this.indexCircuit[i].setProcessKernel(this);
        }
      }
    }
    else {
      variableMade = true;
      return false;
    }
    // What remains to compile is the declaration's initializer formula.
    this.processFormula = vform.initFormula;
    variableMade = true;
    return true;
  }

  /**
   * Each unit is added in turn through the single-unit overload.
   */
  public void addVariable(ProcessUnit[] units) {
    for(int i = 0; i < units.length;i++) {
      addVariable(units[i]);
    }
  }
  /**
   * Makes an outside unit visible to the main circuit and to every length circuit. When no main
   * circuit exists yet, an empty one is created first.
   */
  public void addVariable(ProcessUnit unit) {
    if(this.mainCircuit == null) {
      this.mainCircuit = new ProcessCircuit(this.programLine,1024, this.kernelNumber, this.scopeNumber, this.processEngine);
      this.mainCircuit.setProgram(this.programInstance);
      this.mainCircuit.setProcessKernel(this);
      this.mainCircuit.createCircuit("");
    }
    this.mainCircuit.addVariable(unit);

    if(this.indexCircuit != null) {
      for(int i=0;i<this.indexCircuit.length;i++) {
        this.indexCircuit[i].addVariable(unit);
      }
    }
  }

  public ProcessCircuit getMainProcessCircuit(){
    return this.mainCircuit;
  }

  /**
   * Only CIRCUIT and VARIABLE kernels do any work here, and both need rootUnit from ready(). An
   * array variable has its lengths recomputed through formatArray before each run.
   */
  public void process() {
    if (this.kernelType == CIRCUIT_TYPE) {
      this.rootUnit.process();
    }
    else if (this.kernelType == VARIABLE_TYPE) {
      if(this.variable.arrayType) {
        this.formatArray();
      }
      this.rootUnit.process();
    }
  }

  public ProcessUnit call(ProcessUnit[] args) {
    // Returns null here.
    return null;
  }

  /**
   * With detection off, the raw information is passed to the parent scope, the error flag stays
   * false and nothing reaches the engine. With detection on, the formatted message goes to the
   * engine and the parent scope, and the parent's root scope is then broken.
   */
  public void error(String errorInformation) {
    // When error detection is off, errors are not reported: only the enclosing scopes hear of them.
    if(this.errorDetection == false) {
      if(this.parentScope != null) {
        this.parentScope.error(errorInformation);
      }
      return;
    }
    this.error = true;
    this.errorInformation = errorInformation;
    this.errorMessage = getErrorMessage();
    if(this.processEngine != null) {
      this.processEngine.error(this.errorMessage);
    }
    if(this.parentScope != null) {
      this.parentScope.error(errorMessage);
      this.parentScope.breakRootScope();
    }
  }

  public boolean hasError() {
    return error;
  }

  public String getFileName() {
    if (lineAddressCode == null) {
      return "UNKNOWN";
    }
    String[] message = lineAddressCode.split("@");
    if (message.length == 2) {
      return message[1];
    } else {
      return "UNKNOWN";
    }
  }

  public String getLineIndex() {
    if(lineAddressCode == null) {
      return "???";
    }
    String[] message = this.lineAddressCode.split("@");
    if(message.length == 2) {
      return message[0];
    }
    else {
      return "???";
    }
  }

  public String getFileNameFromLineAddressCode() {
    if(this.lineAddressCode == null) {
      return null;
    }
    // Same split as getFileName, but returns null instead of "UNKNOWN".
    String[] message = lineAddressCode.split("@");
    if(message.length == 2) {
      String ret = message[1];
      String number = message[0];
      return ret;
    }
    else {
      return null;
    }
  }

  public String getLineCodeFromLineAddressCode() {
    if(this.lineAddressCode == null) {
      return null;
    }
    // Returns the part before '@', or null when the code is missing or does not have exactly two
    // parts.
    String[] message = lineAddressCode.split("@");
    if(message.length == 2) {
      String ret = message[1];
      String number = message[0];
      return number;
    }
    else {
      return null;
    }
  }

  public String getErrorMessage() {
    return this.getErrorMessage(this.errorInformation);
  }

  public String getErrorMessage(String errorInfo) {

    // A missing line is replaced by "???", and this change is kept in programLine.
    if(this.programLine == null) {
      this.programLine = "???";
    }

    //return= ではなく、return の後に=がなくてはならない
    if(0 <= this.programLine.indexOf("return=")) {
      // When the line starts with "return=" once whitespace is ignored, its first "return=" is
      // rewritten as "return " in programLine itself; "return=x;" becomes "return x;".
      if(this.programLine.replaceAll(" ","").replaceAll("\t","").replaceAll("\r","").replaceAll("\n","").
			      startsWith("return=")) {
        this.programLine = this.programLine.replaceFirst("return=","return ");
      }
    }

    String message = "";
    // An empty string is returned unless the error flag is set, and error() sets that flag only
    // when detection is on.
    if(this.error) {
      String line = this.programLine;
      // Leading spaces, tabs and ideographic spaces are trimmed, and internal markers are removed,
      // so the reported code matches the source.
      while(line.startsWith(" ") || line.startsWith("\t") || line.startsWith("\u3000")) {
        line = line.substring(1, line.length());
      }
      if(0 <= line.indexOf("SYSTEM_PROCESS")) {
        line = line.replaceAll("SYSTEM_PROCESS_VARIABLE_TYPE_UNDEFINED ", "");
      }
      if(0 <= line.indexOf("SYSTEM_PROCESS_CAUTION_SEMICOLON_NOT_FOUND")) {
        line = line.replaceAll("SYSTEM_PROCESS_CAUTION_SEMICOLON_NOT_FOUND", "");
      }

      //配列初期化の場合は、初期化文を表示させるようにする。
      try {
        if(0 <= line.indexOf("SYSTEM_PROCESS_ARRAY_INITIALIZER(")) {
          // 17 is the length of "INITIALIZER_CODE=". The text after it, minus the last two
          // characters and with \" unescaped, replaces the initializer marker call. Any exception
          // leaves the line as it was.
          String code = line.substring(line.indexOf("INITIALIZER_CODE=") + 17, line.length() - 2);
          code = code.replaceAll("\\\\\"","\"");
          line = line.substring(0, line.indexOf("SYSTEM_PROCESS_ARRAY_INITIALIZER("));
          line = line + code + ";";
        }
      }catch(Exception e){}

      if(this.lineAddressCode == null) {
        message += "[ LINE - \u5834\u6240 ] " + "???" + System.getProperty("line.separator");
        message += "[ CODE - \u5185\u5bb9 ] " + line + System.getProperty("line.separator");
      } else {
        String[] str = this.lineAddressCode.split("@");
        if (str.length == 2) {
          String fileName = str[1];
          String lineNumber = str[0];
          message += "[ LINE - \u5834\u6240 ] " + fileName + " : LINE " + lineNumber + " \u884c\u76ee\u4ed8\u8fd1" + System.getProperty("line.separator");
          message += "[ CODE - \u5185\u5bb9 ] " + line + System.getProperty("line.separator");
        } else if(str.length < 2) {
          message += "[ LINE - \u5834\u6240 ] " + "???" + System.getProperty("line.separator");
          message += "[ CODE - \u5185\u5bb9 ] " + line + System.getProperty("line.separator");
        } else if(2 < str.length) {
          String fileName = str[str.length - 1];
          String lineNumber = "";
          int i = 0;
          for(i=0;i<str.length - 1;i++) {
            lineNumber += str[i];
            if(i < str.length - 2) {
              lineNumber += "@";
            }
          }
          // : LINE行目は不要
          message += "[ LINE - \u5834\u6240 ] " + fileName + " : " + lineNumber + System.getProperty("line.separator");
          message += "[ CODE - \u5185\u5bb9 ] " + line + System.getProperty("line.separator");
        }
      }
      // The caller's information is always the last entry of the message.
      message += "[ INFO - \u8a73\u7d30 ] " ;
      message += errorInfo + System.getProperty("line.separator");
    }

    return message;
  }

  public ProcessCircuit getProcessCircuit() {
    // Returns the same circuit as getMainProcessCircuit.
    return mainCircuit;
  }

}
