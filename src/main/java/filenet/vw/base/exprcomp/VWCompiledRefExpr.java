package filenet.vw.base.exprcomp;

/**
 * The result of compiling a reference expression: passed to {@link VWExpr#compileVWExpr} when
 * the expression must name a field, or an element of an array field, that can be assigned to
 * (the target of an assignment, an output parameter, a received message). The same holds for an
 * expression written with the ":=" prefix.
 */
public class VWCompiledRefExpr extends VWCompiledExpr
{
}
