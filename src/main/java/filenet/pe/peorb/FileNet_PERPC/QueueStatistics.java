/*
 * Carries one snapshot of queue statistics as plain public fields: a class name, integer times,
 * counts and settings, and double-precision averages, rates and running sums. Both constructors
 * only assign fields, and the full one copies each parameter into the field of the same name.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Statistics of a queue over a period; times are in seconds.
 */
public final class QueueStatistics implements org.omg.CORBA.portable.IDLEntity
{
  public String className = null;
  /**
   * The time-related fields from evaluationTime to userEndTime are ints, so they carry whole
   * values only.
   */
  public int evaluationTime = 0;
  public int startTime = 0;
  public int endTime = 0;
  public int userStartTime = 0;
  public int userEndTime = 0;
  public int userTimeUnit = 0;
  public int numOfSamples = 0;
  public int numOfUnitsInPeriod = 0;
  public int initialQueueCount = 0;
  public int remainingQueuedCount = 0;
  public int wOLockedCount = 0;
  /**
   * The (double)0 casts only make the zero initialisers doubles; a default instance has every
   * average, rate and sum at 0.0.
   */
  public double avgWOProcessingTime = (double)0;
  public double avgThroughput = (double)0;
  public double avgQueueDelay = (double)0;
  public int wODequeuedCount = 0;
  public int wOQueuedCount = 0;
  public int abortedCount = 0;
  public double serviceTime = (double)0;
  public double abortedTime = (double)0;
  public int wOProcessedCount = 0;
  public double queuedRate = (double)0;
  public double dequeuedRate = (double)0;
  public double sumDurationWOInQueue = (double)0;
  public double queueGrowthRate = (double)0;
  public double avgQueueDepth = (double)0;
  public double avgProcessedWOs = (double)0;
  public double avgWOLocked = (double)0;
  public double sumQueueDepth = (double)0;
  public double sumNumberWOProcessed = (double)0;
  public double sumWOLocked = (double)0;
  /**
   * The current fields are ints, unlike the averaged avgQueueDepth and avgWOLocked doubles above.
   */
  public int currentQueueDepth = 0;
  public int currentWOLocked = 0;

  /**
   * Leaves className null and every numeric field at zero until it is assigned.
   */
  public QueueStatistics ()
  {
  } // ctor

  /**
   * Parameters are positional, and many neighbours share a type. For example, startTime and
   * endTime are both int, and avgWOProcessingTime, avgThroughput and avgQueueDelay are all double.
   * Swapping two such arguments compiles without error and stores the values in the wrong fields.
   */
  public QueueStatistics (String _className, int _evaluationTime, int _startTime, int _endTime, int _userStartTime, int _userEndTime, int _userTimeUnit, int _numOfSamples, int _numOfUnitsInPeriod, int _initialQueueCount, int _remainingQueuedCount, int _wOLockedCount, double _avgWOProcessingTime, double _avgThroughput, double _avgQueueDelay, int _wODequeuedCount, int _wOQueuedCount, int _abortedCount, double _serviceTime, double _abortedTime, int _wOProcessedCount, double _queuedRate, double _dequeuedRate, double _sumDurationWOInQueue, double _queueGrowthRate, double _avgQueueDepth, double _avgProcessedWOs, double _avgWOLocked, double _sumQueueDepth, double _sumNumberWOProcessed, double _sumWOLocked, int _currentQueueDepth, int _currentWOLocked)
  {
    className = _className;
    evaluationTime = _evaluationTime;
    startTime = _startTime;
    endTime = _endTime;
    userStartTime = _userStartTime;
    userEndTime = _userEndTime;
    userTimeUnit = _userTimeUnit;
    numOfSamples = _numOfSamples;
    numOfUnitsInPeriod = _numOfUnitsInPeriod;
    initialQueueCount = _initialQueueCount;
    remainingQueuedCount = _remainingQueuedCount;
    wOLockedCount = _wOLockedCount;
    avgWOProcessingTime = _avgWOProcessingTime;
    avgThroughput = _avgThroughput;
    avgQueueDelay = _avgQueueDelay;
    wODequeuedCount = _wODequeuedCount;
    wOQueuedCount = _wOQueuedCount;
    abortedCount = _abortedCount;
    serviceTime = _serviceTime;
    abortedTime = _abortedTime;
    wOProcessedCount = _wOProcessedCount;
    queuedRate = _queuedRate;
    dequeuedRate = _dequeuedRate;
    sumDurationWOInQueue = _sumDurationWOInQueue;
    queueGrowthRate = _queueGrowthRate;
    avgQueueDepth = _avgQueueDepth;
    avgProcessedWOs = _avgProcessedWOs;
    avgWOLocked = _avgWOLocked;
    sumQueueDepth = _sumQueueDepth;
    sumNumberWOProcessed = _sumNumberWOProcessed;
    sumWOLocked = _sumWOLocked;
    currentQueueDepth = _currentQueueDepth;
    currentWOLocked = _currentWOLocked;
  } // ctor

} // class QueueStatistics
