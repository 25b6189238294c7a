package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Searches a path list, the class path by default, for a file in a directory or an entry in a jar.
 */
public class PathUtils 
{
   static protected Logger logger = Logger.getLogger( "filenet.vw.base" );
   private static String m_className = "PathUtils";

	static public String _get_FILE_DATE()         { return "$Date:   16 Oct 2006 11:45:26  $"; }
	static public String _get_FILE_AUTHOR()       { return "$Author:   mpark  $"; }
	static public String _get_FILE_REVISION()     { return "$Revision:   1.7  $"; }

	/**
	 * Separator taken from the running platform, e.g. ";" on Windows and ":" elsewhere.
	 */
	private static String pathSeparator	= System.getProperty( "path.separator" );
	
	private static final long serialVersionUID = 0x1D0L;

	private String myPath = System.getProperty( "java.class.path" );

	/** Empty constructor */
	public PathUtils()
	{
		
	}
	
	/** Pass in a single layer path to start with */
	public PathUtils( String path )
	{
		addPath( path );
	}
	
	/** Add a path location */
	public void addPath( String path )
	{
		// New paths are put in front, so they are searched before the class path.
		myPath = path + pathSeparator + myPath;
	}
	
	/** Split the path name into an array of File objects */
	private File[] parsePath( boolean wantDirectoriesOnly )
	{
		// Null only if java.class.path was unset and no path was added.
		if( myPath == null )
			return (null);
			
		String m_method = "parsePath" ;
		if( logger.isFinest() )
			logger.finest( m_className, m_method, "Examining path="+myPath );
		
		Vector<File> v = new Vector<File>(1);
		StringTokenizer	stmp = new StringTokenizer( myPath, pathSeparator );
		String token = myPath;
		if( stmp.countTokens() > 0 )
		{
			while( stmp.hasMoreTokens() )
			{
				token = stmp.nextToken();
				if( (token == null) || (token.length() <=0) )
					continue;
				File	aFile = new File( token );
				// When only directories are wanted, a jar entry is replaced by the directory that
				// holds it.
				if( wantDirectoriesOnly && ! aFile.isDirectory() )
					aFile = aFile.getParentFile();
				// Duplicates are dropped so each place is searched once; the first one keeps its
				// place in the order.
				if( v.contains(aFile) )
					continue;
				v.add( aFile );
			}
		}
		else
			v.add( new File( myPath ) );
		if( v.size() == 0 )
			return (null);
		//
		// Convert array
		//
		return (v.toArray(new File[0]));
	}
	
	/** Try to find a resource available in a path location */
	public InputStream getResourceAsStreamFromDirectory( String name ) throws FileNotFoundException
	{
		String 	m_method = "getResourceAsStreamFromDirectory("+name+")" ;

		File[] paths = parsePath( true );
		int	nItems = 0;
		if( paths != null )
			nItems = paths.length;
		for( int i = 0; i < nItems; i++ )
		{
			// getParentFile can return null for a bare file name, so those entries are skipped.
			if( paths[i] != null )
			{
				String pathName = paths[i].getAbsolutePath()+File.separator+name;
				File aFile = new File( pathName );
				if ( aFile.exists() )
				{
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "Bingo! Found at "+aFile.getAbsolutePath() );
					return (new FileInputStream( aFile ));
				}
			}
		}
		FileNotFoundException ex = new FileNotFoundException( name );
		logger.throwing( m_className, m_method, ex );
		throw ex;	// Can't find the file!		
	}

	/** Try to find a resource available in a path location */
	public String getResourceLocation( String name ) throws FileNotFoundException
	{
		String 	m_method = "getResourceLocation("+name+")" ;

		File[] paths = parsePath( false );
		int	nItems = 0;
		if( paths != null )
			nItems = paths.length;
		for( int i = 0; i < nItems; i++ )
		{
			// Anything that is not a directory is opened as a jar; a failure there is logged and
			// the search goes on.
			if( ! paths[i].isDirectory() )
			{
				try
				{
					String pathName = paths[i].getAbsolutePath();
					// The opened JarFile is closed once the entry has been looked up.
					JarFile jFile = new JarFile( paths[i] );
					ZipEntry z = jFile.getEntry( name );
					jFile.close();
					if( z == null )
						continue;
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "Bingo! Found in JAR at "+pathName+","+z.getName() );
					return (pathName);
				}
				catch( Exception e )
				{
					logger.throwing( m_className, m_method, e );
				}
			}
			else
			{
				String pathName = paths[i].getAbsolutePath()+File.separator+name;
				File aFile = new File( pathName );
				if( aFile.exists() )
				{
					String s = aFile.getAbsolutePath();
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "Bingo! Found at "+s );
					return (s);
				}
			}
		}
		FileNotFoundException ex = new FileNotFoundException( name );
		logger.throwing( m_className, m_method, ex );
		throw ex;	// Can't find the file!		
	}
	
	/** Try to find a resource available in a path location or jar file */
	public InputStream getResourceAsStream( String name ) throws FileNotFoundException
	{
		String 	m_method = "getResourceAsStream("+name+")" ;

		File[] paths = parsePath( false );
		int	nItems = 0;
		if( paths != null )
			nItems = paths.length;
		for( int i = 0; i < nItems; i++ )
		{
			if( ! paths[i].isDirectory() )
			{
				try
				{
					String pathName = paths[i].getAbsolutePath();
					final JarFile jFile = new JarFile( paths[i] );
					// A missing entry closes the jar and the search moves on to the next path;
					// closing the returned stream also closes the jar.
					ZipEntry z = jFile.getEntry( name );
					if( z == null )
					{
						jFile.close();
						continue;
					}
					InputStream res = new FilterInputStream( jFile.getInputStream( z ) )
					{
						public void close() throws IOException
						{
							try { super.close(); } finally { jFile.close(); }
						}
					};
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "Bingo! Found in JAR at "+pathName );
					return (res);
				}
				catch( Exception e )
				{
					logger.throwing( m_className, m_method, e );
				}
			}
			else
			{
				String pathName = paths[i].getAbsolutePath()+File.separator+name;
				File aFile = new File( pathName );
				if ( aFile.exists() )
				{
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "Bingo! Found at "+aFile.getAbsolutePath() );
					return (new FileInputStream( aFile ));
				}
			}
		}
		// Reached only when no path held the name; it is logged, then thrown.
		FileNotFoundException ex = new FileNotFoundException( name );
		logger.throwing( m_className, m_method, ex );
		throw ex;	// Can't find the file!		
	}
	
	/** Retrieve the path as  a string */
	public String toString()
	{
		return( myPath );
	}
}
