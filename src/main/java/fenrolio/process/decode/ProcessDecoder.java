/*
 * Drives source loading for a ProcessEngine: each decode method builds a new ProcessCodeImporter
 * for the engine and processor, runs one load, records failure in the error flag and disposes the
 * importer. After setBufferingImportedListState(true), the text from each importer's
 * getImportedList is appended to importedList and handed to the next importer through
 * setImportedList, so that state carries across successive decode calls. Each decode call resets
 * error first, so hasError reports only the most recent call.
 */
package fenrolio.process.decode;

import java.io.File;
import java.net.URL;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ScriptProcessor;

/**
 * ソースコードを解読して ProcessEngineの形式に変換するクラス
 */
public class ProcessDecoder
{

	/** 処理エンジン */
	public ProcessEngine engine;
	/** 実行スクリプトの処理クラス */
	public ScriptProcessor processor = null;

	/** 解読エラーが発生したかどうか */
	public boolean error;

	/** ImportSymbol のリストを保存しておく文字列 */
	private String importedList = "";
	/** ImportSymbol のリストを保存するかどうかのフラグ */
	private boolean usingImportedList = false;

	/**
	 * コンストラクタ
	 * @param engine 処理エンジン
	 * @param processor 実行スクリプトの処理クラス
	 */
	public ProcessDecoder( ProcessEngine engine, ScriptProcessor processor )
	{
		this.engine = engine;
		this.processor        = processor;
	}

	public void setBufferingImportedListState( boolean usingImportedList )
	{
		// Takes effect on the next decode call; turning it off keeps the text gathered so far but
		// stops passing it on and extending it.
		this.usingImportedList = usingImportedList;
	}

	public void disposeResource()
	{
		// Call this last; later decode calls would hand null engine and processor to the new
		// importer.
		this.engine    = null;
		this.processor = null;
	}

	/**
	 * エラーの状態を返す
	 * @return エラーの状態
	 */
	public boolean hasError()
	{
		return this.error;
	}

	/**
	 * ソースコードを読み込んで実行クラス型にデコード
	 * @param source 読み込むもの
	 */
	public void decode( URL source )
	{
		this.error = false;

		ProcessCodeImporter importer = new ProcessCodeImporter( this.engine, this.processor );

		// The importer starts from the text gathered by earlier calls.
		if( this.usingImportedList ) importer.setImportedList( importedList );

		try
		{
			importer.load( source );
			if( this.usingImportedList )
			{
				// Appended only after load returns normally, so a failed load adds nothing to the
				// list.
				importedList = importedList + importer.getImportedList();
			}
		} catch( Exception e )
		{
			// Any exception is printed and flagged instead of thrown, so callers must check
			// hasError.
			this.error = true;
			e.printStackTrace();
		}

		// This sits outside the try, so the importer is disposed after success or failure.
		importer.disposeResource();
		importer = null;
	}

	/**
	 * ソースコードを読み込んで実行クラス型にデコード
	 * @param source 読み込むもの
	 * @param baseDir sourceの相対パス
	 */
	public void decode( String source, File baseDir )
	{
		// Uses "UNKNOWN_PROGRAM" as the main name.
		this.decode( source, baseDir, "UNKNOWN_PROGRAM" );
	}

	/**
	 * ソースコードを読み込んで実行クラス型にデコード
	 * @param source 読み込むもの
	 * @param baseDir sourceの相対パス
	 * @param mainName 相対パスに使う前のプロセス名
	 */
	public void decode( String source, File baseDir, String mainName )
	{
		this.error = false;

		ProcessCodeImporter importer = new ProcessCodeImporter( this.engine, this.processor );

		if( this.usingImportedList )  importer.setImportedList( importedList );

		try
		{
			importer.load( source, baseDir, mainName );
			if( this.usingImportedList )
			{
				importedList = importedList + importer.getImportedList();
			}
		} catch( Exception e )
		{
			this.error = true;
			e.printStackTrace();
		}

		importer.disposeResource();
		importer = null;

		// The directory is set on the engine even when the load failed.
		this.engine.setMainProgramDirectory( baseDir );
	}

	/**
	 * 内部ライブラリのソースコードを読み込んで実行クラス型にデコード
	 * @param source 読み込むもの
	 * @param baseDir sourceの相対パス
	 */
	public void decodeInternalLibrary( String source, File baseDir )
	{
		this.error = false;

		ProcessCodeImporter importer = new ProcessCodeImporter( this.engine, this.processor );

		if( this.usingImportedList )  importer.setImportedList( importedList );

		try
		{
			// Unlike the three-argument decode, this path leaves the engine's main program
			// directory unchanged.
			importer.loadInternalLibrary( source, baseDir );
			if( this.usingImportedList )
			{
				importedList = importedList + importer.getImportedList();
			}
		} catch( Exception e )
		{
			this.error = true;
			e.printStackTrace();
		}

		importer.disposeResource();
		importer = null;
	}
}
