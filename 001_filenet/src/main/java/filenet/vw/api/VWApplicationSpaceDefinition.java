package filenet.vw.api;

/** SHELL */
public class VWApplicationSpaceDefinition {
}
