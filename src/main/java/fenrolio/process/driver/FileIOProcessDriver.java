package fenrolio.process.driver;

import fenrolio.process.ProcessEngine;
import fenrolio.process.io.function.Function_loadS;
import fenrolio.process.io.function.Function_loadVOID;
import fenrolio.process.io.function.Function_printf;
import fenrolio.process.io.function.Function_sprintf;
import fenrolio.process.kernel.FunctionCallKernel;

/**
 * 機能：ファイル入出力と書式付き出力の関数を提供するドライバー<br>
 * Provides the kernels of process/io/function (createKernel / getKernel, as the other drivers);
 * the host sets engine and hands getKernel() to the engine. So far only the kernels that need
 * nothing but the engine: printf, sprintf and the two ___load forms. The stream tables of the
 * other io functions are the job of the file I/O work (issue "Script file I/O").
 */
public class FileIOProcessDriver {

	public ProcessEngine engine;

	public FunctionCallKernel[] kernel;

	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_printf(this),
			new Function_sprintf(this),
			new Function_loadS(this),
			new Function_loadVOID(this)
		};
	}

	public FunctionCallKernel[] getKernel() {
		return kernel;
	}
}
