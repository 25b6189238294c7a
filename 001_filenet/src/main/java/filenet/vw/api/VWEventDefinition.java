package filenet.vw.api;

/** SHELL */
public class VWEventDefinition {
}
