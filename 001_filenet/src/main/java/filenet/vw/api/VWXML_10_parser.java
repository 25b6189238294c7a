package filenet.vw.api;

/** SHELL */
public class VWXML_10_parser {
}
