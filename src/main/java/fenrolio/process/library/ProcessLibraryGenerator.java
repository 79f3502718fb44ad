package fenrolio.process.library;

import java.io.File;

import fenrolio.io.TSVVertexReader;
import fenrolio.io.TSVVertexWriter;

/**
 * This class can be used to escape the process library source to String constant.
 * just call main method with process source file as 1st argument
 * so, "process library name" should be "file name" without its last six characters
 */
public class ProcessLibraryGenerator {
	public static void main( String args[] ){
		ProcessLibraryGenerator gen = new ProcessLibraryGenerator();
		String name = ( new File( args[ 0 ] ) ).getName();
		// args[ 0 ] is required, and a file name under six characters makes substring throw; a
		// nine-character name yields its first three.
		String libName = name.substring( 0 , name.length() - 6 );
		// The output path is relative, so it lands in the working directory.
		String outFile = libName + "ProcessLibrary.JAVA";
		gen.escape( args[ 0 ] , outFile , libName );
	}
	public void LOST_escape( String source , String out , String libName ){
		TSVVertexReader reader = new TSVVertexReader( new File( source ),"UTF-8");
		String text = reader.load();
		reader.close();
		reader = null;
		
		StringBuffer code = new StringBuffer("");
		String lfc = System.getProperty("line.separator");
		// Repeated because one replaceAll pass turns three separators into two.
		while( 0 < text.indexOf( lfc + lfc ) ) {
			text = text.replaceAll( lfc + lfc , lfc );
		}
		
		String[] array = text.split( lfc );
		int size = array.length;
		boolean isCommentIn = false;
		for( int i=0; i<size; i++ ){
			if( 0 <= array[ i ].indexOf( "/*" ) ){
				if( 0 <= array[ i ].indexOf( "*/" ) ){
					String sub1 = array[ i ].substring( 0, array[ i ].indexOf( "/*" ) );
					String sub2 = array[ i ].substring( array[ i ].indexOf( "*/" ) + 2 , array[ i ].length() );
					array[ i ] = sub1 + sub2;
				} else {
					array[ i ] = array[ i ].substring( 0, array[ i ].indexOf( "/*" ) );
					isCommentIn = true;
				}
			} else if( 0 <= array[ i ].indexOf( "*/" ) ){
				array[ i ] = array[ i ].substring( array[ i ].indexOf( "*/" ) + 2 , array[ i ].length() );
				isCommentIn = false;
			} else {
				if( isCommentIn ) array[ i ] = "";
			}
			// Each backslash becomes \\ and then each double quote \" so the line can sit inside a Java
			// string literal.
			array[ i ] = array[ i ].replaceAll( "\\\\" , "\\\\\\\\" );
			array[ i ] = array[ i ].replaceAll( "\"" , "\\\\\"" );
			if( array[ i ].equals("") ){
				// Each line gets a two-character \n escape so the generated constant keeps its
				// line breaks.
				array[ i ] = "\\n";
			} else {
				array[ i ] = array[ i ]+"\\n";
			}
			code.append( array[ i ] );
		}
		String codeString = code.toString();
		
		String header = "package fenrolio.process.library;" 
			+ lfc + "public class " + libName + "ProcessLibrary" + " extends ProcessLibrary{"
			+ lfc + "\tpublic " + libName  + "ProcessLibrary(){"
			+ lfc + "\t\tthis.name = \"" + libName + "\"; "
			+ lfc;
		String footer = ""
			+ "\t}"
			+ lfc + "} "
			+ lfc;
		String body = "";
		body = body + lfc;
		body = body + "\t\tStringBuffer codeBuffer = new StringBuffer();" + lfc;
		body = body + lfc;
		// split the escaped source into chunks so no single string constant gets too long
		int max = 5000;
		if( max < codeString.length() ){
			// 12000 characters give 3 pieces of 5000, 5000 and 2000; exactly 10000 leaves an empty
			// last piece.
			int num = ( codeString.length() / max ) + 1;
			String[] codeList = new String[ num ];
			for( int i=0; i<num-1; i++ ){
				int leng = max;
				// Cutting one short keeps an escape pair from being split across two literals.
				if( codeString.charAt( leng - 1 ) == '\\' ){
					leng--;
				}
				codeList[ i ] = codeString.substring( 0 , leng );
				codeString = codeString.substring( leng , codeString.length() );
				body = body + "\t\tcodeBuffer.append( \"" + codeList[ i ] + "\" );" + lfc;
			}
			codeList[ num-1 ] = codeString;
			body = body + "\t\tcodeBuffer.append( \"" + codeList[ num-1 ] + "\" );" + lfc;
		} else {
			body = body + "\t\tcodeBuffer.append( \"" + codeString + "\" );" + lfc;
		}
		body = body + "\t\tthis.library = codeBuffer.toString();" + lfc;
		
		TSVVertexWriter writer = new TSVVertexWriter( new File( out ) );
		writer.write( header + body + footer );
		writer.close();
		writer = null;
		
		header = null;
		footer = null;
		text = null;
		code = null;
	}
	public void escape( String source , String out , String libName ){
		TSVVertexReader reader = new TSVVertexReader( new File( source ),"UTF-8");
		String text = reader.load();
		reader.close();
		reader = null;
		
		StringBuffer code = new StringBuffer("");
		String lfc = System.getProperty("line.separator");
		while( 0 < text.indexOf( lfc + lfc ) ) {
			text = text.replaceAll( lfc + lfc , lfc );
		}
		
		String[] array = text.split( lfc );
		int size = array.length;
		// The generated constructor declares codeBuffer, used by every appended line and the final
		// assignment to library.
		code.append( lfc );
		code.append( "StringBuffer codeBuffer = new StringBuffer();" + lfc );
		code.append( "String lfc = System.getProperty(\"line.separator\");" + lfc );
		code.append( lfc );
		boolean isCommentIn = false;
		for( int i=0; i<size; i++ ){
			if( 0 <= array[ i ].indexOf( "/*" ) ){
				if( 0 <= array[ i ].indexOf( "*/" ) ){
					String sub1 = array[ i ].substring( 0, array[ i ].indexOf( "/*" ) );
					String sub2 = array[ i ].substring( array[ i ].indexOf( "*/" ) + 2 , array[ i ].length() );
					array[ i ] = sub1 + sub2;
				} else {
					array[ i ] = array[ i ].substring( 0, array[ i ].indexOf( "/*" ) );
					isCommentIn = true;
				}
			} else if( 0 <= array[ i ].indexOf( "*/" ) ){
				array[ i ] = array[ i ].substring( array[ i ].indexOf( "*/" ) + 2 , array[ i ].length() );
				isCommentIn = false;
			} else {
				if( isCommentIn ) array[ i ] = "";
			}
			// Backslashes are doubled before quotes are escaped, since the other order would
			// double the backslash added before each quote.
			array[ i ] = array[ i ].replaceAll( "\\\\" , "\\\\\\\\" );
			array[ i ] = array[ i ].replaceAll( "\"" , "\\\\\"" );
			if( array[ i ].equals("") ){
				array[ i ] = "codeBuffer.append(\"\\n\");";
			} else {
				// The source line x = "a"; becomes codeBuffer.append("x = \"a\";\n");.
				array[ i ] = "codeBuffer.append(\"" + array[ i ] + "\\n\");";
			}
			code.append( array[ i ] );
			code.append( lfc );
		}
		code.append( lfc );
		code.append( "library = codeBuffer.toString();" + lfc );
		code.append( lfc );
		String codeString = code.toString();
		
		// libName becomes both the class name and the name field value.
		String header = "package fenrolio.process.library;"
			+ lfc + "public class " + libName + "ProcessLibrary" + " extends ProcessLibrary{"
			+ lfc + "\tpublic " + libName  + "ProcessLibrary(){"
			+ lfc + "\t\tthis.name = \"" + libName + "\"; "
			+ lfc
			+ lfc
			+ lfc
			+ lfc
			+ lfc;
		String footer = ""
			+ lfc
			+ lfc
			+ lfc
			+ lfc
			+ lfc
			+ "\t}"
			+ lfc + "} "
			+ lfc;
		TSVVertexWriter writer = new TSVVertexWriter( new File( out ) );
		writer.write( header + codeString + footer );
		writer.close();
		writer = null;
		
		header = null;
		footer = null;
		text = null;
		code = null;
	}
}
