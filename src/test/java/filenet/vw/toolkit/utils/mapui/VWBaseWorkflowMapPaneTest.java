/*
 * Reads the Expense definition from a classpath XML resource, shows it in a new
 * VWBaseWorkflowPane, and checks the map pane's step, route and annotation UI objects against the
 * definition objects they were built from. Each test reads its own copy of the definition, so an
 * association or move made in one test does not reach the other. Painting goes to an offscreen
 * BufferedImage, and mouse input is fed by calling the pane's listener methods directly, so no
 * window is ever shown.
 */
package filenet.vw.toolkit.utils.mapui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Workflow map view: a definition's main map laid out and drawn by the workflow pane's map pane.
 */
public class VWBaseWorkflowMapPaneTest
{
	@BeforeClass
	public static void headless()
	{
		// Set before any AWT class is used, so the panes can be built and painted with no display.
		// The JDK reads this property when the toolkit starts, so setting it later would not take
		// effect.
		System.setProperty("java.awt.headless", "true");
	}

	private static VWBaseWorkflowMapPane showExpense(VWWorkflowDefinition wf) throws Exception
	{
		VWBaseWorkflowPane workflowPane = new VWBaseWorkflowPane();
		// The pane is initialised before it is given the definition, and the active map pane is
		// read only afterwards, once the main map has been laid out.
		workflowPane.init(null);
		workflowPane.setWorkflowDefinition(wf, null);
		return workflowPane.getActiveMapPane();
	}

	private static VWWorkflowDefinition readExpense() throws Exception
	{
		// try-with-resources closes the resource stream once the definition has been read.
		try (InputStream in = VWBaseWorkflowMapPaneTest.class.getResourceAsStream("/filenet/vw/api/Expense.xml"))
		{
			return VWWorkflowDefinition.read(in);
		}
	}

	/** Job: the main map's steps sit at their locations, routes join their steps, and the map paints. */
	@Test
	public void mapLayoutFromDefinition() throws Exception
	{
		VWWorkflowDefinition wf = readExpense();
		VWMapDefinition mainMap = wf.getMainMap();
		VWMapNode step2 = mainMap.getStep(2);
		// The first text annotation is tied to step 2 before the pane is built, so that the pane
		// creates the association UI checked further down.
		mainMap.getTextAnnotations()[0].createAssociation(step2.getStepId(), 1);

		VWBaseWorkflowMapPane pane = showExpense(wf);
		assertEquals("Workflow", pane.getMapName());

		VWMapNode[] nodes = mainMap.getSteps();
		// The main map holds three steps, and the loop below counts two routes among them.
		assertEquals(3, nodes.length);
		for (int i = 0; i < nodes.length; i++)
		{
			VWBaseStepUI stepUI = pane.findStep(nodes[i]);
			assertNotNull(nodes[i].getName(), stepUI);
			assertEquals(nodes[i].getLocation(), stepUI.getLocation());
			// Each step UI sits at its node's location, and that point lies inside the UI's
			// bounds.
			assertTrue(stepUI.contains(nodes[i].getLocation()));
		}
		assertTrue(pane.findStep(nodes[0]) instanceof VWLaunchStepUI);
		assertTrue(pane.findStep(step2) instanceof VWSystemStepUI);

		int nRoutes = 0;
		for (int i = 0; i < nodes.length; i++)
		{
			VWRouteDefinition[] routes = nodes[i].getNextRoutes();
			// getNextRoutes can give null for a step with no outgoing routes, hence the null
			// check. nRoutes is incremented once per route visited.
			for (int j = 0; routes != null && j < routes.length; j++, nRoutes++)
			{
				VWBaseRouteUI routeUI = pane.findRoute(routes[j]);
				assertSame(pane.findStep(routes[j].getSourceStep()), routeUI.getSrcStep());
				assertSame(pane.findStep(routes[j].getDestinationStep()), routeUI.getDestStep());
				assertTrue(routeUI.getSrcStep().hasARouteToStep(routeUI.getDestStep()));
				// A straight route passes half way between the two step centres.
				Point a = routeUI.getSrcStep().getImageCenterLocation();
				Point b = routeUI.getDestStep().getImageCenterLocation();
				// Integer midpoint of the two image centres. For example, centres (100,100) and
				// (300,200) give (200,150), which must be on the drawn route.
				assertTrue(routeUI.contains(new Point((a.x + b.x) / 2, (a.y + b.y) / 2)));
			}
		}
		assertEquals(2, nRoutes);

		VWBaseTextAnnotationUI textUI = pane.findTextAnnotation(mainMap.getTextAnnotations()[0]);
		// The annotation keeps the location stored in its definition, and the preferred size
		// checked next must reach beyond it.
		assertEquals(new Point(360, 160), textUI.getLocation());
		VWBaseAssociationUI associationUI = (VWBaseAssociationUI) textUI.getAssociations().nextElement();
		assertSame(pane.findStep(step2), associationUI.getTargetItem());

		Dimension size = pane.getPreferredSize();
		assertTrue(size.width > 360 && size.height > 160);
		pane.setSize(size);
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		pane.paintComponent(g);
		g.dispose();
		// The bottom-right pixel is taken as the background colour. Each step's image centre must
		// differ from it, which shows that the step was painted.
		int background = image.getRGB(size.width - 1, size.height - 1);
		for (int i = 0; i < nodes.length; i++)
		{
			Point center = pane.findStep(nodes[i]).getImageCenterLocation();
			assertNotEquals(nodes[i].getName(), background, image.getRGB(center.x, center.y));
		}
	}

	/** A click selects the step under it; dragging moves the step's definition and its routes follow; a click on empty map clears. */
	@Test
	public void clickSelectsAndDragMovesStep() throws Exception
	{
		VWWorkflowDefinition wf = readExpense();
		VWBaseWorkflowMapPane pane = showExpense(wf);
		VWMapNode step1 = wf.getMainMap().getStep(1);
		VWBaseStepUI stepUI = pane.findStep(step1);
		Point p = stepUI.getImageCenterLocation();

		// A click at the step's image centre gives that UI focus, and the selection holds the
		// definition node, not the UI object.
		pane.mouseClicked(mouse(pane, MouseEvent.MOUSE_CLICKED, p.x, p.y));
		assertSame(stepUI, pane.getItemWithFocus());
		Object[] selected = pane.getSelectedObjects();
		assertEquals(1, selected.length);
		assertSame(step1, selected[0]);

		pane.mousePressed(mouse(pane, MouseEvent.MOUSE_PRESSED, p.x, p.y));
		// Press, drag and release move the step by (30,100). The definition's own location is then
		// checked, and the map must be marked dirty.
		pane.mouseDragged(mouse(pane, MouseEvent.MOUSE_DRAGGED, p.x + 30, p.y + 100));
		pane.mouseReleased(mouse(pane, MouseEvent.MOUSE_RELEASED, p.x + 30, p.y + 100));
		assertEquals(new Point(230, 160), step1.getLocation());
		assertTrue(pane.getIsDirty());
		// The incoming route has to follow the move: its midpoint is recomputed from the moved
		// step's new centre.
		VWBaseRouteUI inRoute = pane.findRoute(step1.getPreviousRoutes()[0]);
		Point a = inRoute.getSrcStep().getImageCenterLocation();
		Point b = stepUI.getImageCenterLocation();
		assertTrue(inRoute.contains(new Point((a.x + b.x) / 2, (a.y + b.y) / 2)));

		// (5,5) is taken as empty map. A click there clears both selection and focus, and both are
		// reported as null, not as empty.
		pane.mouseClicked(mouse(pane, MouseEvent.MOUSE_CLICKED, 5, 5));
		assertNull(pane.getSelectedObjects());
		assertNull(pane.getItemWithFocus());
	}

	private static MouseEvent mouse(VWBaseWorkflowMapPane pane, int id, int x, int y)
	{
		// Builds one left-button event at pane coordinates, with no modifiers, a click count of 1
		// and no popup trigger.
		return new MouseEvent(pane, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
