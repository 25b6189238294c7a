package filenet.sim.appserver;

/**
 * The query string of a simulation document request (see {@link VWSIMDocHelper}): op
 * (updateDocStatus, deleteDoc), docId, value, webApp, serverURL, downloadURL, uploadURL, name and
 * sess (the user's name and password, encoded), noenc (they are not encoded).
 */
public interface IVWSIMDocQueryStringParameters
{
}
