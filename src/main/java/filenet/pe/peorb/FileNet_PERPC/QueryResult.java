package filenet.pe.peorb.FileNet_PERPC;

/**
 * One buffer of query results and whether the query is over.
 */
public final class QueryResult implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Null until set, and no null check happens before it is passed to WorkElementArrayHelper.write.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkElement[] elements = null;
  public boolean queryIsOver = false;

  public QueryResult ()
  {
  } // ctor

  /**
   * Keeps the caller's array by reference.
   */
  public QueryResult (filenet.pe.peorb.FileNet_PERPC.WorkElement[] _elements, boolean _queryIsOver)
  {
    elements = _elements;
    queryIsOver = _queryIsOver;
  } // ctor

} // class QueryResult
