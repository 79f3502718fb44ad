package fenrolio.process.driver;

import java.util.Arrays;

import fenrolio.io.CSVVertexReader;
import fenrolio.io.CSVVertexWriter;
import fenrolio.io.TSVVertexReader;
import fenrolio.io.TSVVertexWriter;
import fenrolio.process.ProcessEngine;
import fenrolio.process.io.FileIOEngine;
import fenrolio.process.io.function.*;
import fenrolio.process.kernel.FunctionCallKernel;
import fenrolio.process.unit.ProcessUnit;
import fenrolio.process.unit.StringArrayUnit;

/**
 * 機能：ファイル入出力と書式付き出力の関数を提供するドライバー<br>
 * Holds the stream tables the functions of process/io/function share, indexed by the stream
 * numbers the open functions return to the script: ioEngine (the streams of ___open, through
 * FileIOEngine; null means the slot belongs to the tables below), reader, readerCSV, writer and
 * writerCSV (the streams of ___openr, ___opencsvr, ___openw and ___opencsvw), buffer (in-memory
 * streams), mode (what the slot holds; 0 = free) and tokenIndex. The host sets engine, calls
 * createKernel(), hands getKernel() to the engine and calls dispose() after the run, which closes
 * the streams the script left open.
 */
public class FileIOProcessDriver {

	public ProcessEngine engine;

	public FileIOEngine[] ioEngine = new FileIOEngine[0];

	public int[] mode = new int[0];

	public TSVVertexReader[] reader = new TSVVertexReader[0];

	public CSVVertexReader[] readerCSV = new CSVVertexReader[0];

	public TSVVertexWriter[] writer = new TSVVertexWriter[0];

	public CSVVertexWriter[] writerCSV = new CSVVertexWriter[0];

	public StringBuffer[] buffer = new StringBuffer[0];

	/**
	 * トークン読み込みの位置（-1 = 行の最初のトークンの前）
	 */
	public int[] tokenIndex = new int[0];

	/**
	 * 改行コード
	 */
	public String LFC = System.getProperty("line.separator");

	// ストリームの種類（0 は空きスロット）
	public static final int READ_FILE = 1;
	public static final int WRITE_FILE = 2;
	public static final int READ_CSV_FILE = 3;
	public static final int WRITE_CSV_FILE = 4;
	public static final int BUFFER_FILE = 5;
	public static final int BUFFER_CSV_FILE = 6;
	/**
	 * The IO2G kinds come in pairs: the read kind ends in 0 and the write kind in 1.
	 */
	public static final int IO2G_TEXT_WITHOUT_TOKEN_READ = 10;
	public static final int IO2G_TEXT_WITHOUT_TOKEN_WRITE = 11;
	public static final int IO2G_BINARY_READ = 20;
	public static final int IO2G_BINARY_WRITE = 21;
	public static final int IO2G_TEXT_CSV_READ = 30;
	public static final int IO2G_TEXT_CSV_WRITE = 31;
	public static final int IO2G_TEXT_TSV_READ = 40;
	public static final int IO2G_TEXT_TSV_WRITE = 41;

	public FunctionCallKernel[] kernel;

	public void createKernel() {
		kernel = new FunctionCallKernel[] {
			new Function_printf(this),
			new Function_sprintf(this),
			new Function_fprintf(this),
			new Function_openSS(this),
			new Function_openSSS(this),
			new Function_openrS(this),
			new Function_openrSS(this),
			new Function_openrIS(this),
			new Function_openrISS(this),
			new Function_openwS(this),
			new Function_openwSS(this),
			new Function_openwIS(this),
			new Function_openwISS(this),
			new Function_opencsvrS(this),
			new Function_opencsvrSS(this),
			new Function_opencsvrIS(this),
			new Function_opencsvrISS(this),
			new Function_opencsvwS(this),
			new Function_opencsvwSS(this),
			new Function_opencsvwIS(this),
			new Function_opencsvwISS(this),
			new Function_append(this),
			new Function_write(this),
			new Function_lf(this),
			new Function_loadS(this),
			new Function_loadVOID(this),
			new Function_loadI(this),
			new Function_loadlnI(this),
			new Function_readln(this),
			new Function_countln(this),
			new Function_close(this)
		};
	}

	public FunctionCallKernel[] getKernel() {
		return kernel;
	}

	/**
	 * Closes every stream the script left open.
	 */
	public void dispose() {
		// close is safe to call on a free slot; it clears the slot and returns false.
		for (int i = 0; i < mode.length; i++) {
			close(i);
		}
	}

	/**
	 * Closes the stream of the slot and frees it; false when the slot held none.
	 */
	public boolean close(int index) {
		// Whether the slot was in use is read before the slot is cleared.
		boolean open = mode[index] != 0;
		// Every table is closed, not only the one mode names, so no reader or writer stays open in
		// the slot. Buffers are dropped, not closed.
		if (ioEngine[index] != null) ioEngine[index].close();
		if (reader[index] != null) reader[index].close();
		if (readerCSV[index] != null) readerCSV[index].close();
		if (writer[index] != null) writer[index].close();
		if (writerCSV[index] != null) writerCSV[index].close();
		ioEngine[index] = null;
		reader[index] = null;
		readerCSV[index] = null;
		writer[index] = null;
		writerCSV[index] = null;
		buffer[index] = null;
		mode[index] = 0;
		return open;
	}

	/**
	 * Packs the arguments of the older write layout (stream, values...) into one string array, an
	 * array argument giving all its elements in order.
	 */
	public ProcessUnit pack(ProcessUnit[] argument) {
		int length = 0;
		for (int i = 0; i < argument.length; i++) {
			// An array argument adds its capacity and any other argument adds 1: (stream, "a",
			// int[3]) gives 1 + 1 + 3 = 5 strings.
			length += argument[i].isArrayType() ? argument[i].getCapacity() : 1;
		}
		ProcessUnit packed = new StringArrayUnit(engine);
		packed.setLength(new int[]{ length });
		for (int i = 0; i < argument.length; i++) {
			// packed.index moves one step for every element, which keeps the strings in argument
			// order.
			for (int e = 0; e < (argument[i].isArrayType() ? argument[i].getCapacity() : 1); e++, packed.index++) {
				packed.setStringValue(argument[i].isArrayType() ? argument[i].getStringValue(e) : argument[i].getStringValue());
			}
		}
		return packed;
	}

	/**
	 * Returns the lowest free slot, creating 32 slots on first use; when all are full the tables
	 * grow by one and the new last index is returned.
	 */
	public int getAvailableIndex() {
		// This makes sure 32 slots exist before the first search; after that it does nothing.
		setStreamCapacity(31);
		int index = 0;
		while (index < mode.length && mode[index] != 0) {
			index++;
		}
		// When every slot is in use, index equals mode.length and the tables grow by one. The
		// caller must set mode[index] before asking again, or it gets the same slot back.
		setStreamCapacity(index);
		return index;
	}

	/**
	 * Grows every table together so that index is a valid slot.
	 */
	public void setStreamCapacity(int index) {
		if (index < mode.length) {
			return;
		}
		// The first growth makes 32 slots at least; after that the tables grow exactly to index +
		// 1.
		int length = Math.max(32, index + 1);
		ioEngine = Arrays.copyOf(ioEngine, length);
		mode = Arrays.copyOf(mode, length);
		reader = Arrays.copyOf(reader, length);
		readerCSV = Arrays.copyOf(readerCSV, length);
		writer = Arrays.copyOf(writer, length);
		writerCSV = Arrays.copyOf(writerCSV, length);
		buffer = Arrays.copyOf(buffer, length);
		// All tables must keep the same length, because one slot index addresses every one of
		// them.
		tokenIndex = Arrays.copyOf(tokenIndex, length);
	}
}
