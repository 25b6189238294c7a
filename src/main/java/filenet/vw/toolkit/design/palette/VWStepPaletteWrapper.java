package filenet.vw.toolkit.design.palette;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSPResolver;
import filenet.vw.api.VWStepPaletteDefinition;
import filenet.vw.api.VWXMLHandler;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.base.XMLHelper;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.palette.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.xml.sax.InputSource;

/**
 * A step palette as the designer shows it: the palette definition, the name it is listed under,
 * whether the user may edit it, and where it was last read from or saved to (a local file or a
 * document of the document store). Editable palettes report unsaved changes through isDirty.
 */
public class VWStepPaletteWrapper
{
	//====================================================================
	// Private data members
	//====================================================================
	private VWDesignerCoreData m_designerCoreData = null;
	private VWStepPaletteDefinition m_stepPaletteDef = null;
	/** The name the palette is listed under; null means the definition's own name. */
	private String m_name = null;
	private boolean m_bEditable = false;
	private boolean m_bDirty = false;
	/** The local file the palette was read from or saved to, or null. */
	private String m_filePath = null;
	/** The document store document the palette was read from or added as, or null. */
	private IVWIDMDocument m_IDMDoc = null;

	//====================================================================
	// Methods
	//====================================================================
	/**
	 * A published palette: read-only, named after the definition loaded into it.
	 */
	public VWStepPaletteWrapper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
		m_stepPaletteDef = new VWStepPaletteDefinition();
	}

	/**
	 * A palette listed under a fixed name (the "All" and "My Palette" palettes), empty at first.
	 */
	public VWStepPaletteWrapper(VWDesignerCoreData designerCoreData, String name, boolean bEditable)
	{
		this(designerCoreData);
		m_name = name;
		m_bEditable = bEditable;
		// The definition takes the fixed name too, so it is saved under that name.
		m_stepPaletteDef.setName(name);
	}

	public String getName()
	{
		if(m_name != null)
			return m_name;
		return (m_stepPaletteDef != null) ? m_stepPaletteDef.getName() : null;
	}

	/**
	 * The combo box of the palette panel shows the palette by this name.
	 */
	public String toString()
	{
		String name = getName();
		// Never null, so the combo box always has a text to show.
		return (name != null) ? name : "";
	}

	public boolean isEditable()
	{
		return m_bEditable;
	}

	public boolean isDirty()
	{
		return m_bDirty;
	}

	public boolean isCheckedOut()
	{
		return (m_IDMDoc != null && m_IDMDoc.isCheckedOut());
	}

	public VWStepPaletteDefinition getStepPaletteDefinition()
	{
		return m_stepPaletteDef;
	}

	public void setStepPaletteDefinition(VWStepPaletteDefinition stepPaletteDef)
	{
		m_stepPaletteDef = stepPaletteDef;
	}

	public IVWIDMItem getIDMDocument()
	{
		return m_IDMDoc;
	}

	/**
	 * The short name of the file or document the palette came from, or null when it has none.
	 */
	public String getFileName()
	{
		// The loaders and savers set either the document or the file path and clear the other. The
		// document is checked first.
		if(m_IDMDoc != null)
			return m_IDMDoc.getName();
		if(m_filePath != null)
			return new File(m_filePath).getName();
		return null;
	}

	/**
	 * Where the palette came from: the folder of its local file (ending with a separator, as the
	 * file dialogs want it) or the library of its document.
	 */
	public String getFileNameToolTip()
	{
		if(m_IDMDoc != null)
			return m_IDMDoc.getLibraryLabel();
		if(m_filePath != null)
		{
			String parent = new File(m_filePath).getParent();
			if(parent != null)
				return parent + File.separator;
		}
		return null;
	}

	/**
	 * The value saved to find the palette again: the attachment string of its document, or the
	 * path of its local file.
	 */
	public String getCanonicalName()
	{
		try
		{
			// When the attachment cannot be read, the file path is returned. That path is null
			// while a document is set.
			if(m_IDMDoc != null)
				return m_IDMDoc.getVWAttachment().toString();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return m_filePath;
	}

	/**
	 * Adds copies of this palette's steps to the given definition.
	 */
	public void copySteps(VWStepPaletteDefinition targetDef)
	{
		try
		{
			if(targetDef != null && m_stepPaletteDef != null)
				targetDef.copySteps(m_stepPaletteDef.getSteps());
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Adds a copy of the step. A step of the same name is replaced when bReplace is set;
	 * otherwise such a step makes the call fail.
	 */
	public void addStep(VWMapNode newStep, boolean bReplace) throws Exception
	{
		if(newStep == null)
			return;

		// Names are compared with VWStringUtils.compare, as in findStep.
		VWMapNode existingStep = findStep(newStep.getName());
		if(existingStep != null)
		{
			if(!bReplace)
				throw new VWException("vw.toolkit.design.palette.VWStepPaletteWrapper.stepExists", VWResource.s_stepAlreadyInPalette.toString(newStep.getName()));
			// The old step is removed first so the palette never holds two steps with one name.
			rebuildWithout(existingStep);
		}

		m_stepPaletteDef.copySteps(new VWMapNode[] { newStep });
		// The palette is marked dirty before the notification, so listeners see the changed state.
		m_bDirty = true;
		notifyStepsChanged();
	}

	/**
	 * Removes the step after the user confirms it.
	 */
	public void removeStep(VWMapNode step, Container parent)
	{
		try
		{
			if(step == null)
				return;

			// Any answer but Yes, including closing the dialog, leaves the palette unchanged.
			if(JOptionPane.showConfirmDialog(parent, VWResource.s_deleteStepQuestion, VWResource.s_mainWindowTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;

			rebuildWithout(step);
			m_bDirty = true;
			notifyStepsChanged();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Reads the palette from a local file. A name without a file (the file dialogs' filter name)
	 * gives a new empty palette.
	 */
	public void loadStepPaletteFromFile(String fileName) throws Exception
	{
		File file = (fileName != null) ? new File(fileName) : null;
		// A directory or a missing file also gives an empty palette.
		if(file == null || !file.isFile())
		{
			m_stepPaletteDef = new VWStepPaletteDefinition();
			// getName is read after the new definition is set, so only a fixed name carries over.
			// A published palette gets the empty definition's name.
			m_stepPaletteDef.setName(getName());
			m_filePath = null;
		}
		else
		{
			InputStream inStream = new FileInputStream(file);
			try
			{
				loadStepPaletteFromStream(inStream);
			}
			finally
			{
				// Closed even when parsing fails. The throw then skips the rest, so the path,
				// document and dirty flag keep their old values.
				inStream.close();
			}
			m_filePath = file.getAbsolutePath();
		}
		m_IDMDoc = null;
		m_bDirty = false;
	}

	/**
	 * Reads the palette from an XML stream (StepPaletteDefinition).
	 */
	public void loadStepPaletteFromStream(InputStream inStream) throws Exception
	{
		// Read as UTF-8 whatever the platform encoding is, matching how the palette is saved.
		InputSource inputSource = new InputSource(new InputStreamReader(inStream, "UTF8"));
		VWStepPaletteDefinition stepPaletteDef = VWXMLHandler.parseXMLStepPalette(
			XMLHelper.parseDocumentViaDOM(inputSource, new VWSPResolver(), null, false, false).getDocumentElement());
		// Rejects well-formed XML that is not a step palette.
		if(stepPaletteDef == null)
			throw new VWException("vw.toolkit.design.palette.VWStepPaletteWrapper.noVersion", "The file is not a step palette.");

		// a palette listed under a fixed name keeps it
		if(m_name != null)
			stepPaletteDef.setName(m_name);
		m_stepPaletteDef = stepPaletteDef;
		m_bDirty = false;
	}

	public void saveStepPaletteToFile(String fileName) throws Exception
	{
		// Written as UTF-8 to match the loader.
		Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF8");
		try
		{
			out.write(toXML());
			out.flush();
		}
		finally
		{
			out.close();
		}
		// Recorded only after the write succeeded. A failed write keeps the old source and dirty
		// flag.
		m_filePath = new File(fileName).getAbsolutePath();
		m_IDMDoc = null;
		m_bDirty = false;
	}

	/**
	 * Opens the given document of the document store. Returns false when it is not there or
	 * cannot be read.
	 */
	public boolean openFileNetDocument(Frame parent, VWAttachment attachment)
	{
		try
		{
			IVWIDMItem item = VWIDMBaseFactory.instance().getIDMItemFromVWAttachment(attachment);
			// An attachment that names a folder, or nothing, gives false.
			if(!(item instanceof IVWIDMDocument))
				return false;
			openDocument((IVWIDMDocument)item, false);
			return true;
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return false;
	}

	/**
	 * Lets the user pick a palette document of the store and opens it, checked out when the user
	 * asks so. Returns false when the user cancels.
	 */
	public boolean browseAndopenFileNetDocument(IVWIDMItem contextItem) throws Exception
	{
		IVWIDMDialog dialog = VWIDMBaseFactory.instance().getOpenDialog(contextItem, VWResource.s_openStr, "StepPalette");
		dialog.setTitle(VWResource.s_menuFnOpen_withHK);
		// Anything but a document selected counts as a cancel.
		if(dialog.showDialog(getParentFrame()) != 0 || !(dialog.getSelectedItem() instanceof IVWIDMDocument))
			return false;

		openDocument((IVWIDMDocument)dialog.getSelectedItem(), dialog.getMode() == 1);
		return true;
	}

	/**
	 * Adds the palette to the store as a new document, checked out. Returns false when the user
	 * cancels.
	 */
	public boolean addFileNetDocument(Container parent, IVWIDMItem contextItem) throws Exception
	{
		IVWIDMDialog dialog = VWIDMBaseFactory.instance().getAddDialog(getFrame(parent), contextItem, getContents(), "StepPalette");
		dialog.setTitle(VWResource.s_menuFnAdd_withHK);
		dialog.setFilename(getDefaultFileName());
		if(dialog.showDialog(getFrame(parent)) != 0 || !(dialog.getSelectedItem() instanceof IVWIDMDocument))
			return false;

		m_IDMDoc = (IVWIDMDocument)dialog.getSelectedItem();
		// Checked out right after adding so that later saves can go into the document. This is
		// skipped when checkout is not allowed.
		if(m_IDMDoc.canCheckout() && !m_IDMDoc.isCheckedOut())
			m_IDMDoc.checkoutNoUI();
		m_filePath = null;
		m_bDirty = false;
		return true;
	}

	/**
	 * Checks the palette in as a new version of its document. Returns false when nothing is
	 * checked out or the user cancels.
	 */
	public boolean checkInFileNetDocument(Container parent) throws Exception
	{
		if(m_IDMDoc == null || !m_IDMDoc.isCheckedOut() || !m_IDMDoc.canCheckin())
			return false;
		// The dirty flag is cleared only when the checkin reports success.
		if(!m_IDMDoc.checkin(getFrame(parent), getContents(), true, getDefaultFileName(), VWResource.s_menuFnCheckin_withHK))
			return false;
		m_bDirty = false;
		return true;
	}

	public void cancelFileNetDocumentCheckOut() throws Exception
	{
		if(m_IDMDoc != null && m_IDMDoc.canCancelCheckout())
			m_IDMDoc.cancelCheckoutNoUI();
	}

	/**
	 * Saves the palette into its checked-out document without checking it in.
	 */
	public void saveCheckedOutFileNetDocument() throws Exception
	{
		if(m_IDMDoc == null || !m_IDMDoc.isCheckedOut())
			return;
		m_IDMDoc.saveContents(getContents(), getDefaultFileName());
		m_bDirty = false;
	}

	/**
	 * When the palette's document is checked out, asks whether to check it in or to cancel the
	 * checkout (optionString names the second choice) and does it. Returns false when the user
	 * stops the operation.
	 */
	public boolean checkInOrCancelCheckOut(Container parent, String optionString) throws Exception
	{
		if(m_IDMDoc == null || !m_IDMDoc.isCheckedOut() || !m_IDMDoc.canCheckin())
			return true;

		Object[] options = { VWResource.s_menuFnCheckin_withHK, optionString, VWResource.s_cancel };
		int nChoice = JOptionPane.showOptionDialog(parent, VWResource.s_checkinQuestion, VWResource.s_mainWindowTitle,
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// The result is the index into options: 0 checks in, 1 cancels the checkout, and Cancel or
		// closing the dialog (-1) stops the operation.
		switch(nChoice)
		{
			case JOptionPane.YES_OPTION:
				// A failed or cancelled checkin returns false and stops the operation.
				return checkInFileNetDocument(parent);
			case JOptionPane.NO_OPTION:
				m_IDMDoc.cancelCheckoutNoUI();
				return true;
			default:
				return false;
		}
	}

	//====================================================================
	// Private methods
	//====================================================================
	private void openDocument(IVWIDMDocument IDMDoc, boolean bCheckItOut) throws Exception
	{
		byte[] contents = IDMDoc.getContents(bCheckItOut);
		// A document without contents opens as an empty palette, named as in
		// loadStepPaletteFromFile.
		if(contents != null)
			loadStepPaletteFromStream(new ByteArrayInputStream(contents));
		else
		{
			m_stepPaletteDef = new VWStepPaletteDefinition();
			m_stepPaletteDef.setName(getName());
		}
		// Set only after the contents were read, so a failed read leaves the previous source in
		// place.
		m_IDMDoc = IDMDoc;
		m_filePath = null;
		m_bDirty = false;
	}

	private String toXML() throws VWException
	{
		StringBuffer buffer = new StringBuffer();
		m_stepPaletteDef.toXML(buffer);
		return buffer.toString();
	}

	private byte[] getContents() throws Exception
	{
		return toXML().getBytes("UTF8");
	}

	private String getDefaultFileName()
	{
		String fileName = getFileName();
		// Without a file or document name, the file dialogs' filter name is offered.
		return (fileName != null && fileName.length() > 0) ? fileName : VWResource.s_fileSaveFilterName;
	}

	private VWMapNode findStep(String stepName) throws VWException
	{
		VWMapNode[] steps = m_stepPaletteDef.getSteps();
		for(int nIndex = 0; steps != null && nIndex < steps.length; nIndex++)
		{
			if(VWStringUtils.compare(steps[nIndex].getName(), stepName) == 0)
				return steps[nIndex];
		}
		return null;
	}

	/**
	 * Replaces the definition by one holding every step but the given one.
	 */
	private void rebuildWithout(VWMapNode step) throws VWException
	{
		Vector keptSteps = new Vector();
		VWMapNode[] steps = m_stepPaletteDef.getSteps();
		for(int nIndex = 0; steps != null && nIndex < steps.length; nIndex++)
		{
			// Compared by identity: only the node passed in is dropped.
			if(steps[nIndex] != step)
				keptSteps.addElement(steps[nIndex]);
		}

		// The name and description carry over to the new definition; the dirty flag is left to the
		// caller.
		VWStepPaletteDefinition newDef = new VWStepPaletteDefinition();
		newDef.setName(m_stepPaletteDef.getName());
		newDef.setDescription(m_stepPaletteDef.getDescription());
		VWMapNode[] keptArray = new VWMapNode[keptSteps.size()];
		keptSteps.copyInto(keptArray);
		newDef.copySteps(keptArray);
		m_stepPaletteDef = newDef;
	}

	/**
	 * Tells the palette windows that the steps of this palette changed.
	 */
	private void notifyStepsChanged()
	{
		// Without core data nothing is notified.
		if(m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 751, this);
	}

	private Frame getParentFrame()
	{
		return (m_designerCoreData != null) ? m_designerCoreData.getParentFrame() : null;
	}

	private Frame getFrame(Container parent)
	{
		// Tries the given frame, then the frame that holds the container, then the designer's main
		// frame. Null when none exists.
		if(parent instanceof Frame)
			return (Frame)parent;
		if(parent != null)
		{
			java.awt.Window window = SwingUtilities.getWindowAncestor(parent);
			if(window instanceof Frame)
				return (Frame)window;
		}
		return getParentFrame();
	}
}
