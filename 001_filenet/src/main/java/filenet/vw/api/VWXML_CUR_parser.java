package filenet.vw.api;

/** SHELL */
public class VWXML_CUR_parser {
}
