/*
 * Holds one snapshot of statistics for a workflow queue: the base statistics fields (name,
 * evaluation, start and end times, requested period and unit, sample counts) plus 24 queue figures
 * kept as doubles. The full protected constructor sets every field in one call, and there are no
 * setters, so the values stay fixed afterwards. The time and count getters hand back what the base
 * class holds, while each queue getter wraps its own field in a fresh Double. The Hashtable
 * constructor sets nothing, so every queue figure stays at 0.0.
 */
package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;

/**
 * This object is used to gather queue statistics for workflow process.
 * <p>
 */
public final class VWQueueStats extends VWStatistics
{
	/**
	 * Serialized form of this class is tied to this fixed value.
	 */
	private static final long serialVersionUID = 7463;

    /**
     * All statistics are held as double, including counts, and each getter wraps its field in a
     * new Double.
     */
    private double               InitialQueueCount;
    private double               RemainingQueuedCount;
    private double               WOLockedCount;
    private double               AvgWOProcessingTime;
    private double               AvgThroughput;
    private double               AvgQueueDelay;
    private double               WODequeuedCount;
    private double               WOQueuedCount;
    private double               AbortedCount;
    private double               ServiceTime;
    private double               AbortedTime;
    private double               WOProcessedCount;
    private double               QueuedRate;
    private double               DequeuedRate;
    private double               SumDurationWOInQueue;
    private double               QueueGrowthRate;
    private double               AvgQueueDepth;
    private double               AvgProcessedWOs;
    private double               AvgWOLocked;
    private double               SumQueueDepth;
    private double               SumNumberWOProcessed;
    private double               SumWOLocked;
    private double               CurrentQueueDepth;
    private double               CurrentWOLocked;

	/**
	 * VWQueueStats - constructor
	 * 
	 * @param result is a Hashtable of statistics; it is not used.
	 */
	protected VWQueueStats(Hashtable result) throws VWException
	{
		/** place holder **/
	}

	/**
	 * This getter and the seven after it only delegate to the base class, so they report the
	 * fields the full constructor assigns first; this class adds no conversion of its own.
	 */
	public Date getEvaluationTime()
	{
		return super.getEvaluationTime();
	}
	
	public Date getStartTime()
	{
		return super.getStartTime();
	}
	
	public Date getEndTime()
	{
		return super.getEndTime();
	}
	
	public Date getRequestedStartTime()
	{
		return super.getRequestedStartTime();
	}
	
	public Date getRequestedEndTime()
	{
		return super.getRequestedEndTime();
	}
	
	/**
	 * Returns the int passed as _userTimeUnit, with no range check on the way in.
	 */
	public int getRequestedTimeUnit()
	{
		return super.getRequestedTimeUnit();
	}
	
	public Double getNumberOfUnitsInPeriod()
	{
		return super.getNumberOfUnitsInPeriod();
	}
	
	public Double getNumberOfSamples()
	{
		return super.getNumberOfSamples();
	}
	
	/**
	 * The queue name is the class name kept by the base statistics object.
	 */
	public String getQueueName()
	{
		// Because this is className, a null _className gives null here and makes toString start
		// with "null".
		return super.getClassName();
	}

    /**
     * A new Double is made on every call, so compare results with equals, not ==.
     */
    public Double getInitialNumberOfQueued()
    {
        return new Double(InitialQueueCount);
    }

    public Double getNumberOfRemainingQueued()
    {
        return new Double(RemainingQueuedCount);
    }

    public Double getNumberOfWOProcessed()
    {
        // WOProcessedCount and SumNumberWOProcessed come from separate constructor arguments, and
        // nothing here keeps them consistent with each other.
        return new Double(WOProcessedCount);
    }

    public Double getNumberOfWOLocked()
    {
        return new Double(WOLockedCount);
    }
    
    public Double getAverageWOProcessingTime()
    {
        return new Double(AvgWOProcessingTime);
    }
    
    public Double getAverageThroughput()
    {
        return new Double(AvgThroughput);
    }
    
    public Double getAverageQueueDelay()
    {
        return new Double(AvgQueueDelay);
    }
    
    public Double getTotalWODequeued()
    {
        return new Double(WODequeuedCount);
    }

    public Double getTotalWOQueued()
    {
        return new Double(WOQueuedCount);
    }

    /**
     * The getter names differ from the fields: "Total...Aborted" reads AbortedCount, and
     * getTotalAbortedTime reads AbortedTime.
     */
    public Double getTotalWOAborted()
    {
        return new Double(AbortedCount);
    }

    public Double getTotalServiceTime()
    {
        return new Double(ServiceTime);
    }

    public Double getTotalAbortedTime()
    {
        return new Double(AbortedTime);
    }

    /**
     * The two rate getters appear in the reverse of the constructor order, where _queuedRate comes
     * before _dequeuedRate, so check field names rather than position when editing.
     */
    public Double getDequeuedRate()
    {
        return new Double(DequeuedRate);
    }

    public Double getQueuedRate()
    {
        return new Double(QueuedRate);
    }

    public Double getSummationDurationWOInQueue()
    {
        return new Double(SumDurationWOInQueue);
    }

    public Double getQueueGrowthRate()
    {
        return new Double(QueueGrowthRate);
    }
    
    /**
     * Averages are stored as given, not computed from the summation fields; for example, a
     * SumQueueDepth of 40 over 4 samples does not set AvgQueueDepth to 10 unless the caller passes
     * 10.
     */
    public Double getAverageQueueDepth()
    {
        return new Double(AvgQueueDepth);
    }

    public Double getAverageProcessedWO()
    {
        return new Double(AvgProcessedWOs);
    }

    public Double getAverageWOLocked()
    {
        return new Double(AvgWOLocked);
    }

    public Double getSummationQueueDepth()
    {
        return new Double(SumQueueDepth);
    }

    public Double getSummationWOProcessed()
    {
        return new Double(SumNumberWOProcessed);
    }

    public Double getSummationWOLocked()
    {
        return new Double(SumWOLocked);
    }

    /**
     * Current values sit beside the averages and sums as separate inputs, again taken unchanged
     * from the constructor.
     */
    public Double getCurrentQueueDepth()
    {
        return new Double(CurrentQueueDepth);
    }

    public Double getCurrentWOLocked()
    {
        return new Double(CurrentWOLocked);
    }


	/**
	 * Shows the queue name, start time and end time separated by single spaces.
	 */
	public String toString()
	{
		// StringBuffer.append writes "null" for a null String or Date, so a stats object built
		// with null name and times prints "null null null" rather than throwing.
		return new StringBuffer().append(getQueueName()).append(" ").append(
			getStartTime()).append(" ").append(getEndTime()).toString();
	}

	/**
	 * Times arrive as long values and each is wrapped with new Date(long), which reads them as
	 * milliseconds since the epoch; the remaining arguments are stored unchanged, in the order
	 * given.
	 */
	protected VWQueueStats(
			String _className,
			long _evaluationTime, 
			long _startTime,
			long _endTime,
			long _userStartTime,
			long _userEndTime,
			int _userTimeUnit,
			double _numOfSamples,
			double _numOfUnitsInPeriod,
			
			double _initialQueueCount, 
			double _remainingQueuedCount, 
			double _wOLockedCount, 
			double _avgWOProcessingTime, 
			double _avgThroughput, 
			double _avgQueueDelay, 
			double _wODequeuedCount, 
			double _wOQueuedCount, 
			double _abortedCount, 
			double _serviceTime, 
			double _abortedTime, 
			double _wOProcessedCount, 
			double _queuedRate, 
			double _dequeuedRate, 
			double _sumDurationWOInQueue, 
			double _queueGrowthRate, 
			double _avgQueueDepth, 
			double _avgProcessedWOs, 
			double _avgWOLocked, 
			double _sumQueueDepth, 
			double _sumNumberWOProcessed, 
			double _sumWOLocked, 
			double _currentQueueDepth, 
			double _currentWOLocked
		)
	throws VWException
	{
		// Base class fields are set first, then the queue specific statistics.
		className                   = _className; 
		// new Date(long) never yields null, so a time passed as 0 shows up as the epoch instead of
		// as a missing value.
		evaluationTime              = new Date(_evaluationTime);
		startTime                   = new Date(_startTime);
		endTime                     = new Date(_endTime);
        userStartTime               = new Date(_userStartTime);
        userEndTime                 = new Date(_userEndTime);
		userTimeUnit                = _userTimeUnit;
		// The sample count and units in period are the two doubles that come before the 24 queue
		// arguments; they are stored without any check.
		numOfSamples                = _numOfSamples;
		numOfUnitsInPeriod          = _numOfUnitsInPeriod;
		// The 24 queue doubles are positional, so swapping two arguments in a caller still
		// compiles and silently mislabels a statistic; NaN, negative or infinite values are kept
		// as they are, and nothing in this body throws the declared VWException.
		InitialQueueCount           = _initialQueueCount;
		RemainingQueuedCount        = _remainingQueuedCount;
		WOLockedCount               = _wOLockedCount;
		AvgWOProcessingTime         = _avgWOProcessingTime;
		AvgThroughput               = _avgThroughput;
		AvgQueueDelay               = _avgQueueDelay;
		WODequeuedCount             = _wODequeuedCount;
		WOQueuedCount               = _wOQueuedCount;
		AbortedCount                = _abortedCount;
		ServiceTime                 = _serviceTime;
		AbortedTime                 = _abortedTime;
		WOProcessedCount            = _wOProcessedCount;
		QueuedRate                  = _queuedRate;
		DequeuedRate                = _dequeuedRate;
		SumDurationWOInQueue        = _sumDurationWOInQueue;
		QueueGrowthRate             = _queueGrowthRate;
		AvgQueueDepth               = _avgQueueDepth;
		AvgProcessedWOs             = _avgProcessedWOs;
		AvgWOLocked                 = _avgWOLocked;
		SumQueueDepth               = _sumQueueDepth;
		SumNumberWOProcessed        = _sumNumberWOProcessed;
		SumWOLocked                 = _sumWOLocked;
		CurrentQueueDepth           = _currentQueueDepth;
		CurrentWOLocked             = _currentWOLocked;
	}

	/**
	 * Each of these three static methods returns a fixed string literal and reads no instance
	 * state, so it can be called without building a VWQueueStats.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:40  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   builder  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.32  $";
	}

}
