/*
 * Holds one queue's definition as public fields, which QueueDefinitionHelper reads and writes in
 * declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The definition of a queue: name, type, exposed fields, indexes, attributes, work baskets and
 * whether it is a component (connector) queue.
 */
public final class QueueDefinition implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String description = null;
  public int queueType = 0;
  public filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] exposedFields = null;
  public filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] indexes = null;
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] attributes = null;
  public filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition[] workBaskets = null;
  public boolean isConnectorQueue = false;
  /**
   * Starts as an empty array, not null like the other arrays, so a value built by either
   * constructor carries an empty operations list until one is assigned.
   */
  public filenet.pe.peorb.FileNet_PERPC.OperationDefinition[] operations = new filenet.pe.peorb.FileNet_PERPC.OperationDefinition[0];

  public QueueDefinition ()
  {
  } // ctor

  /**
   * Sets only the first seven fields; isConnectorQueue stays false and operations stays the empty
   * array from its initialiser.
   */
  public QueueDefinition (String _name, String _description, int _queueType, filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] _exposedFields, filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] _indexes, filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] _attributes, filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition[] _workBaskets)
  {
    name = _name;
    description = _description;
    queueType = _queueType;
    exposedFields = _exposedFields;
    indexes = _indexes;
    attributes = _attributes;
    workBaskets = _workBaskets;
  } // ctor

} // class QueueDefinition
