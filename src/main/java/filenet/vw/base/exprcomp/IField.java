package filenet.vw.base.exprcomp;

/**
 * A data field as the expression compiler sees it: the name an expression refers to it by, its
 * field type (the values of VWFieldType: 1 integer, 2 string, 4 boolean, 8 float, 16 time,
 * 32 attachment, 64 participant, 128 xml), whether it holds an array, and whether an expression
 * may assign to it.
 */
public interface IField
{
    /** The name an expression uses to refer to the field. */
    public String getName();

    /** The field type of the field, or of each element when the field is an array. */
    public int getFieldType();

    /** True when the field holds an array. */
    public boolean isArray();

    /** True when the field may be the target of an assignment. */
    public boolean getCanAssign();
}
