/*
 * Holds one library's id, name, password, start file and done file as public fields; toString
 * returns only the id.
 */
package filenet.vw.idm.panagon.launch;

final class Library {
	public String name = null;
	public String pw = null;
	public String id = null;
	public String startFile = null;
	public String doneFile = null;
	
	public Library ()
	{
	}
	
	public Library (String id, String name, String pw, String startFile, String doneFile) {
		this.id = id;
		this.name = name;
		this.pw = pw;
		this.startFile = startFile;
		this.doneFile = doneFile;
	}
	
	public String toString() {
		return id;
	}
}
