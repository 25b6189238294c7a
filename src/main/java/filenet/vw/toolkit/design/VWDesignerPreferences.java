package filenet.vw.toolkit.design;

import filenet.vw.api.VWException;
import filenet.vw.api.VWUserInfo;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;

import java.awt.Color;

//Choose the validation.. etc options from this class

public class VWDesignerPreferences
{
	private boolean m_bValidateBeforeTransfer = true;
	private boolean m_bAddCheckIn = true;
	private boolean m_bDisplayInheritedInformation = true;

	private VWDesignerCoreData m_designerCoreData = null;

	public VWDesignerPreferences(VWDesignerCoreData designerCoreData) {
		m_designerCoreData = designerCoreData;
	}


	/**
	 * Init the preference settings for the VWDesigner
	 */
	public void initPreferenceSettings() {

		// Each stored field is applied only when present; a missing field leaves the current
		// default or map attribute unchanged.
		try {
			Object obj;
			VWMapAttribs mapAttribs = m_designerCoreData.getMapAttributes();
			VWUserInfo userInfo = m_designerCoreData.getSessionInfo().getSession().fetchCurrentUserInfo();
			// With no user info no stored field is read; the DMS check-in rule still applies.
			if (userInfo == null) {
				if(!m_designerCoreData.getSessionInfo().getCanSaveToDMS())
				{
					m_bAddCheckIn = false;
				}
				return;
			}

			obj = userInfo.getFieldValue("designer_show_stepnames");
			if (obj != null) mapAttribs.setStepNameVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_routenames");
			if (obj != null) mapAttribs.setRouteNameVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_milestoneicons");
			if (obj != null) mapAttribs.setMilestoneVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_conditionalroutes");
			if (obj != null) mapAttribs.setConditionAttrsVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_collectorstepicons");
			if (obj != null) mapAttribs.setCollectorAttrsVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_textannotations");
			if (obj != null) mapAttribs.setTextAnnotationsVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_show_pageboundaries");
			if (obj != null) mapAttribs.setPageBoundaryVisible(((Boolean)obj).booleanValue());

			obj = userInfo.getFieldValue("designer_text_annotation_bgcolor");
			if (obj != null) {
				Color color = stringToColor((String)obj);
				mapAttribs.setTextAnnotationDefaultBgColor(color);
			}

			// validation
	 		obj = userInfo.getFieldValue("designer_validate");
			if (obj != null) m_bValidateBeforeTransfer = ((Boolean)obj).booleanValue();

			// check_in
	 		obj = userInfo.getFieldValue("designer_add_checkin");
			if (obj != null) m_bAddCheckIn = ((Boolean)obj).booleanValue();

			// Forced off after the stored value is read, so it wins over the user's saved choice
			// when the session cannot save to the DMS.
			if(!m_designerCoreData.getSessionInfo().getCanSaveToDMS())
			{
				m_bAddCheckIn = false;
			}

			// display inherited information
			obj = userInfo.getFieldValue("designer_display_inherited_info");
			if(obj != null )
			{
				m_bDisplayInheritedInformation = ((Boolean)obj).booleanValue();
			}

			// Sent only after every field is applied, so listeners read the updated settings.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 740, null);

		}
		catch(VWException ex) {
			// Any VWException stops loading at that point; settings already applied stay, the rest
			// keep their previous values.
			VWDebug.logException(ex);
		}
	}


	/**
	 * Should the process be validated before transferring to the Process Engine.
	 */
	public boolean getShouldValidateBeforeTransfer() { return m_bValidateBeforeTransfer; }

	/**
	 * Should the process be validated before transferring to the Process Engine.
	 */
	public void setShouldValidateBeforeTransfer(boolean bFlag) { m_bValidateBeforeTransfer = bFlag; }


	/**
	 * Should a Content Engine Check-In be added to workflow map before transferring to the Process Engine.
	 * The setting is forced off when the session cannot save to the DMS.
	 */
	public boolean getShouldAddCheckIn() { return m_bAddCheckIn; }


	/**
	 * Should a Content Engine Check-In be added to workflow map before transferring to the Process Engine.
	 */
	public void setShouldAddCheckIn(boolean bFlag) { m_bAddCheckIn = bFlag; }
	
	/**
	 * Should inherited information be displayed in the parameter information maps
	 */
	public boolean getShouldDisplayInheritedInformation() { return m_bDisplayInheritedInformation; }
	
	public void setShouldDisplayInheritedInformation( boolean bFlag ) { m_bDisplayInheritedInformation = bFlag; }


	/**
	 * Get the map attributes id set from the preferences.
	 */
	public VWMapAttribs getMapAttributes() {
		return m_designerCoreData.getMapAttributes();
	}


	/**
	 * Save the preference settings from the data to the server.
	 */
	public void savePreferencesSettings() {

		try {
			VWUserInfo userInfo = m_designerCoreData.getSessionInfo().getSession().fetchCurrentUserInfo();
			// With no user info nothing is written and no event is sent.
			if (userInfo != null) {

				VWMapAttribs mapAttribs = m_designerCoreData.getMapAttributes();

				userInfo.setFieldValue("designer_show_collectorstepicons", new Boolean(mapAttribs.isCollectorAttrsVisible()));

				userInfo.setFieldValue("designer_show_conditionalroutes", new Boolean(mapAttribs.isConditionAttrsVisible()));

				userInfo.setFieldValue("designer_show_milestoneicons", new Boolean(mapAttribs.isMilestoneVisible()));

				userInfo.setFieldValue("designer_show_pageboundaries", new Boolean(mapAttribs.isPageBoundaryVisible()));

				userInfo.setFieldValue("designer_show_routenames", new Boolean(mapAttribs.isRouteNameVisible()));

				userInfo.setFieldValue("designer_show_stepnames", new Boolean(mapAttribs.isStepNameVisible()));

				userInfo.setFieldValue("designer_show_textannotations", new Boolean(mapAttribs.isTextAnnotationsVisible()));

				// Written as "r,g,b", the format stringToColor reads back.
				userInfo.setFieldValue("designer_text_annotation_bgcolor", colorToString(mapAttribs.getTextAnnotationDefaultBgColor()));

				// validation
				userInfo.setFieldValue("designer_validate", new Boolean(m_bValidateBeforeTransfer));

				// check-in
				userInfo.setFieldValue("designer_add_checkin", new Boolean(m_bAddCheckIn));

				//display inherited info
				userInfo.setFieldValue( "designer_display_inherited_info", new Boolean(m_bDisplayInheritedInformation) );
				
				// All fields are set first and stored in one save; the event follows so listeners
				// act on persisted values.
				userInfo.save();
					
				m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 740, null);
			}
		}
		catch(VWException ex) {
			VWDebug.logException(ex);
		}
	}


	/**
	 * Convert a color to a string.
	 */
	private String colorToString(Color color) {
		// For example, red 255, green 255, blue 204 gives "255,255,204".
		return new String(color.getRed() +  "," + color.getGreen() + "," + color.getBlue());
	}


	/**
	 * Convert a string to a color.
	 */
	private Color stringToColor(String colorString) {

		// Stays null when the text is empty or cannot be parsed; callers get null rather than an
		// exception.
		Color color = null;

		try {

			// if its null or empty, just return null
			if ((colorString == null) || (colorString.length() == 0)) return null;
        
			int nStringIndex;
			int nArrayIndex = 0;
			int []colors = new int[3];

			// Reads exactly three values; text after the third comma is ignored, so "1,2,3,4"
			// gives (1,2,3).
			do {
				// red,green,blue
				nStringIndex = colorString.indexOf(',');
				if (nStringIndex == -1) {
					// With no comma left, the whole remaining text is one number, and the
					// remaining text is not shortened.
					colors[nArrayIndex] = Integer.parseInt(colorString.trim());
				}
				else {
					colors[nArrayIndex] = Integer.parseInt(colorString.substring(0, nStringIndex).trim());
					// Drops the parsed value and its comma so the next pass starts at the next
					// value.
					colorString = colorString.substring(nStringIndex+1);
				}

				nArrayIndex++;
				// Stops after the third value, so the array index never goes past 2.
				if (nArrayIndex >= colors.length) break;
			}
			while (true);

			// create new color
			if (nArrayIndex == colors.length) {
				// Color rejects values outside 0 to 255 with an IllegalArgumentException, which
				// the catch below turns into a null result.
				color = new Color(colors[0], colors[1], colors[2]);
			}
		}
		catch(Exception ex) {
			// Catches non-numeric parts (NumberFormatException) as well as out-of-range values.
			VWDebug.logException(ex);
		}
		
		return color;
	}
}
