package filenet.vw.api;

/** SHELL */
public class VWXML_20_parser {
}
