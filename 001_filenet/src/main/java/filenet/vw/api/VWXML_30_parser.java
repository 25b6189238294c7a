package filenet.vw.api;

/** SHELL */
public class VWXML_30_parser {
}
