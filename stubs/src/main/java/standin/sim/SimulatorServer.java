/*
 * Stand-in for the simulation engine (a host program of its own, not rebuilt here). It creates an
 * RMI registry on the given port and binds a simulator under WorkflowSimulator. A scenario it is
 * given (the runtime XML: the scenario with the transferred workflows' definitions in it) runs at
 * once, hour by hour over the scenario's time span: each hour the workflow's arrivals are launched
 * at its first step and every work item moves on one step along the step's first route; an hour at
 * a step with a queue is one operation there, costing the first resource's cost per hour. Each hour
 * gives one event (animation commands, step and queue statistics) in the form the animation data
 * provider reads. Published simulations are listed by its data sources. Nothing more of a simulation (shifts, roles, durations, routing conditions).
 * Start: mvn -q exec:java -Dexec.keepAlive=true -Dexec.mainClass=standin.sim.SimulatorServer -Dexec.args="PORT"
 */
package standin.sim;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import simulator.ISimulator;
import simulator.publisher.IAEDataSources;
import simulator.scenario.BasicScenario;
import simulator.util.VWSIMException;

public class SimulatorServer implements ISimulator, IAEDataSources
{
    private final String m_host;
    private int m_nScenarios = 0;
    private final Map<String, Simulation> m_simulations = new LinkedHashMap<String, Simulation>();
    /** The published data, exported with the engine (the engine itself when not exported). */
    private IAEDataSources m_dataSources = this;

    public SimulatorServer(String host)
    {
        m_host = host;
    }

    /** A step of a workflow map as the runtime XML gives it. */
    private static class Step
    {
        int mapId;
        int id;
        String name;
        String queue;
        int next = -1;
        int nActive, nCompleted;
        double cost;
    }

    /** A queue's counts, and its operations (one a step) counted. */
    private static class Queue
    {
        String name;
        int nActive, nCompleted;
        double cost;
        Map<String, int[]> ops = new LinkedHashMap<String, int[]>();
    }

    /** A scenario, its run's events and what each client has read. */
    private static class Simulation
    {
        BasicScenario scenario;
        int status = 1;
        String error = null;
        String user = null;
        boolean published = false;
        int nWorkItems = 0;
        List<byte[]> events = new ArrayList<byte[]>();
        Map<String, Integer> read = new HashMap<String, Integer>();
    }

    public synchronized BasicScenario newScenario(String system, int region, String simulationName, String user,
        String scenarioXML, String optionsXML) throws RemoteException
    {
        String id = m_host + "[__]SIM" + (++m_nScenarios);
        System.out.println("simulation " + id + " of scenario " + simulationName + " (" + system + ", region " + region
            + ", user " + user + ", " + (scenarioXML != null ? scenarioXML.length() : 0) + " characters of XML"
            + (optionsXML != null ? ", options " + optionsXML : "") + ")");
        Simulation sim = new Simulation();
        sim.scenario = new BasicScenario(id);
        sim.scenario.name = simulationName;
        sim.scenario.scenarioXML = scenarioXML;
        sim.user = user;
        m_simulations.put(id, sim);
        try
        {
            run(sim, scenarioXML);
            sim.status = 0;
        }
        catch (Exception e)
        {
            sim.status = -1;
            sim.error = e.toString();
        }
        System.out.println("simulation " + id + ": " + getSimStatisticsInfo(id));
        return sim.scenario;
    }

    public synchronized BasicScenario[] listScenarios()
    {
        List<BasicScenario> list = new ArrayList<BasicScenario>();
        for (Simulation sim : m_simulations.values())
            list.add(sim.scenario);
        return list.toArray(new BasicScenario[0]);
    }

    public synchronized void removeScenario(String id) throws RemoteException
    {
        get(id);
        m_simulations.remove(id);
    }

    public synchronized int getScenarioSchedulerStatus(String id) throws RemoteException
    {
        return get(id).status;
    }

    public synchronized String getSimStatisticsInfo(String id) throws RemoteException
    {
        Simulation sim = get(id);
        if (sim.error != null)
            return "error: " + sim.error;
        return "events=" + sim.events.size() + " workItems=" + sim.nWorkItems;
    }

    public synchronized byte[][] readStatsData(String id, String clientIDContext, int maxRecords) throws RemoteException
    {
        Simulation sim = get(id);
        int from = sim.read.containsKey(clientIDContext) ? sim.read.get(clientIDContext) : 0;
        int to = Math.min(sim.events.size(), from + Math.max(maxRecords, 0));
        sim.read.put(clientIDContext, to);
        return sim.events.subList(from, to).toArray(new byte[0][]);
    }

    /** The stand-in runs a scenario at once: a stop ends one that has not finished as an error. */
    public synchronized void stopScenario(String id) throws RemoteException
    {
        Simulation sim = get(id);
        if (sim.status == 1)
        {
            sim.status = -1;
            sim.error = "stopped";
        }
    }

    public synchronized void startPublishScenario(String id) throws RemoteException
    {
        get(id).published = true;
    }

    public synchronized void stopPublishScenario(String id) throws RemoteException
    {
        get(id).published = false;
    }

    public IAEDataSources getAEDataSources()
    {
        return m_dataSources;
    }

    public synchronized byte[] queryDataSources(String user, int maxRecords)
    {
        return published(user, null, maxRecords);
    }

    public synchronized byte[] queryNext(byte[] token, int maxRecords)
    {
        return published(null, new String(token, StandardCharsets.UTF_8), maxRecords);
    }

    public synchronized void deletePublishedData(byte[] publishedSimulations)
    {
        for (String line : new String(publishedSimulations, StandardCharsets.UTF_8).split("\n"))
        {
            Simulation sim = m_simulations.get(line.split("\t")[0]);
            if (sim != null)
                sim.published = false;
        }
    }

    // published simulations (of the user, after the id), a line each
    private byte[] published(String user, String afterId, int maxRecords)
    {
        StringBuilder lines = new StringBuilder();
        boolean bAfter = afterId == null;
        int n = 0;
        for (Simulation sim : m_simulations.values())
        {
            if (!bAfter)
            {
                bAfter = sim.scenario.id.equals(afterId);
                continue;
            }
            if (sim.published && (user == null || user.equals(sim.user)) && n++ < maxRecords)
                lines.append(sim.scenario.id).append('\t').append(sim.scenario.name).append('\t').append(sim.user).append('\n');
        }
        return lines.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Simulation get(String id) throws RemoteException
    {
        Simulation sim = m_simulations.get(id);
        if (sim == null)
            throw new VWSIMException("No simulation " + id);
        return sim;
    }

    //==========================================================================
    // The run
    //==========================================================================
    private static void run(Simulation sim, String scenarioXML) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(scenarioXML.getBytes("UTF-8"))).getDocumentElement();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date start = format.parse(root.getAttribute("StartTime"));
        Date end = format.parse(root.getAttribute("EndTime"));
        int nHours = (int) ((end.getTime() - start.getTime()) / 3600000L);

        double costPerHour = 0;
        NodeList resources = root.getElementsByTagName("fn:Resource");
        if (resources.getLength() > 0)
            costPerHour = Double.parseDouble(((Element) resources.item(0)).getAttribute("CostPerHour"));

        // the maps: one a workflow, its steps by id; work items by map, step id -> count
        NodeList workflows = root.getElementsByTagName("fn:Workflow");
        List<Map<Integer, Step>> maps = new ArrayList<Map<Integer, Step>>();
        List<String> mapNames = new ArrayList<String>();
        int[] arrivals = new int[workflows.getLength()];
        int[] firstStep = new int[workflows.getLength()];
        Map<String, Queue> queues = new LinkedHashMap<String, Queue>();
        for (int w = 0; w < workflows.getLength(); w++)
        {
            Element workflow = (Element) workflows.item(w);
            arrivals[w] = Integer.parseInt(workflow.getAttribute("Arrivals"));
            Element map = (Element) workflow.getElementsByTagName("Map").item(0);
            mapNames.add(workflow.getAttribute("Name") + "/" + map.getAttribute("Name"));
            Map<Integer, Step> steps = new LinkedHashMap<Integer, Step>();
            NodeList stepNodes = map.getElementsByTagName("Step");
            for (int s = 0; s < stepNodes.getLength(); s++)
            {
                Element e = (Element) stepNodes.item(s);
                Step step = new Step();
                step.mapId = w;
                step.id = Integer.parseInt(e.getAttribute("StepId"));
                step.name = e.getAttribute("Name");
                step.queue = e.hasAttribute("QueueName") ? e.getAttribute("QueueName") : null;
                NodeList routes = e.getElementsByTagName("Route");
                if (routes.getLength() > 0)
                    step.next = Integer.parseInt(((Element) routes.item(0)).getAttribute("DestinationStepId"));
                if (s == 0)
                    firstStep[w] = step.id;
                steps.put(step.id, step);
                if (step.queue != null && !queues.containsKey(step.queue))
                {
                    Queue q = new Queue();
                    q.name = step.queue;
                    queues.put(q.name, q);
                }
            }
            maps.add(steps);
        }

        for (int hour = 1; hour <= nHours; hour++)
        {
            // each map's moves this hour: from, to, count
            List<List<int[]>> commands = new ArrayList<List<int[]>>();
            for (int w = 0; w < maps.size(); w++)
            {
                Map<Integer, Step> steps = maps.get(w);
                List<int[]> moves = new ArrayList<int[]>();
                Map<Integer, Integer> arriving = new HashMap<Integer, Integer>();
                for (Step step : steps.values())
                {
                    if (step.nActive == 0)
                        continue;
                    int n = step.nActive;
                    step.nActive = 0;
                    step.nCompleted += n;
                    if (step.queue != null)
                    {
                        Queue q = queues.get(step.queue);
                        q.nActive -= n;
                        q.nCompleted += n;
                        step.cost += n * costPerHour;
                        q.cost += n * costPerHour;
                        int[] op = q.ops.get(step.name);
                        if (op == null)
                            q.ops.put(step.name, op = new int[1]);
                        op[0] += n;
                    }
                    Step next = steps.get(step.next);
                    moves.add(new int[] { step.id, (next != null) ? next.id : -1, n });
                    if (next != null)
                        arriving.merge(next.id, n, Integer::sum);
                }
                if (arrivals[w] > 0)
                {
                    moves.add(new int[] { -1, firstStep[w], arrivals[w] });
                    arriving.merge(firstStep[w], arrivals[w], Integer::sum);
                    sim.nWorkItems += arrivals[w];
                }
                for (Map.Entry<Integer, Integer> e : arriving.entrySet())
                {
                    Step step = steps.get(e.getKey());
                    step.nActive += e.getValue();
                    if (step.queue != null)
                        queues.get(step.queue).nActive += e.getValue();
                }
                commands.add(moves);
            }
            Date time = new Date(start.getTime() + hour * 3600000L);
            sim.events.add(event(hour == nHours, time, commands, maps, mapNames, queues));
        }
    }

    // one event serialized as the animation data provider reads it
    private static byte[] event(boolean finished, Date time, List<List<int[]>> commands, List<Map<Integer, Step>> maps,
        List<String> mapNames, Map<String, Queue> queues) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("A_MGR.1.0");
        out.writeBoolean(finished);
        out.writeInt(finished ? 0 : 1);
        out.writeUTF(finished ? "FINISHED::::" : "RUNNING::::");
        out.writeLong(time.getTime());
        out.writeInt(commands.size());
        for (int w = 0; w < commands.size(); w++)
        {
            out.writeUTF("A_INFO.1.0");
            out.writeInt(w);
            out.writeInt(commands.get(w).size());
            for (int[] move : commands.get(w))
            {
                out.writeUTF("A_CMD.1.0");
                out.writeInt(w);
                out.writeInt(move[0]);
                out.writeInt(move[1]);
                out.writeInt(move[2]);
            }
        }
        out.writeBoolean(true);
        out.writeUTF("STATS.1.0");
        out.writeInt(maps.size());
        for (int w = 0; w < maps.size(); w++)
        {
            out.writeUTF("MSTATS.1.0");
            out.writeInt(w);
            out.writeUTF(mapNames.get(w));
            out.writeInt(maps.get(w).size());
            for (Step step : maps.get(w).values())
            {
                out.writeUTF("SSTATS.1.0");
                out.writeInt(step.id);
                out.writeUTF(step.name);
                out.writeInt(step.nCompleted);
                out.writeInt(step.nActive);
                out.writeInt(0);
                out.writeDouble(step.cost);
                out.writeDouble(step.nCompleted > 0 ? step.cost / step.nCompleted : 0);
            }
        }
        out.writeInt(queues.size());
        for (Queue q : queues.values())
        {
            out.writeUTF("QSTATS.1.0");
            out.writeInt(q.nCompleted);
            out.writeInt(q.nActive);
            out.writeInt(0);
            out.writeDouble(q.cost);
            out.writeDouble(q.nCompleted > 0 ? q.cost / q.nCompleted : 0);
            out.writeUTF(q.name);
            out.writeUTF(q.name);
            out.writeInt(q.ops.size());
            for (Map.Entry<String, int[]> op : q.ops.entrySet())
            {
                out.writeUTF("QOPSTATS.1.0");
                out.writeUTF(op.getKey());
                out.writeUTF(op.getKey());
                out.writeInt(op.getValue()[0]);
                out.writeDouble(op.getValue()[0] * 60.0);
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception
    {
        int nPort = (args.length > 0) ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
        SimulatorServer server = new SimulatorServer("localhost:" + nPort);
        ISimulator stub = (ISimulator) UnicastRemoteObject.exportObject(server, 0);
        server.m_dataSources = (IAEDataSources) stub;
        Registry registry = LocateRegistry.createRegistry(nPort);
        registry.rebind("WorkflowSimulator", stub);
        System.out.println("simulation engine stand-in: rmi://localhost:" + nPort + "/WorkflowSimulator");
    }
}
