/*
 * Data holder for one set of roster statistics, marshalled by RosterStatisticsHelper: a class
 * name, eight int timing and sampling fields, twelve int counts, twenty-one doubles, and three
 * further int counts, 45 public fields in all. The declaration order matches the helper's member
 * order, from index 0 for className to index 44 for currentChildrenCount, which makes the field
 * list a quick map to the wire layout.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Statistics of a roster over a period; times are in seconds.
 */
public final class RosterStatistics implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Member 0 and the only string field; it starts out null.
   */
  public String className = null;
  /**
   * Members 1 to 8 are IDL longs, read and written in this order.
   */
  public int evaluationTime = 0;
  public int startTime = 0;
  public int endTime = 0;
  public int userStartTime = 0;
  public int userEndTime = 0;
  public int userTimeUnit = 0;
  public int numOfSamples = 0;
  public int numOfUnitsInPeriod = 0;
  /**
   * Members 9 to 20: counts in four groups of three (initial, remaining, created, terminated),
   * each group ordered WOs or total, then parents, then children.
   */
  public int initialWOsCount = 0;
  public int initialParentsCount = 0;
  public int initialChildrenCount = 0;
  public int remainingTotalWOsCount = 0;
  public int remainingParentsCount = 0;
  public int remainingChildrenCount = 0;
  public int createdTotalWOsCount = 0;
  public int createdParentsCount = 0;
  public int createdChildrenCount = 0;
  public int terminatedTotalWOsCount = 0;
  public int terminatedParentsCount = 0;
  public int terminatedChildrenCount = 0;
  /**
   * Members 21 to 41 are IDL doubles in seven groups of three that keep the same total, parent,
   * children order; each (double)0 simply gives a 0.0 default.
   */
  public double creationTotalRate = (double)0;
  public double creationParentRate = (double)0;
  public double creationChildrenRate = (double)0;
  public double terminationTotalRate = (double)0;
  public double terminationParentRate = (double)0;
  public double terminationChildrenRate = (double)0;
  public double growTotalRate = (double)0;
  public double growParentRate = (double)0;
  public double growChildrenRate = (double)0;
  public double sumWOLifeSpan = (double)0;
  public double sumParentLifeSpan = (double)0;
  public double sumChildrenLifeSpan = (double)0;
  public double avgNumActiveWOs = (double)0;
  public double avgNumActiveParents = (double)0;
  public double avgNumActiveChildren = (double)0;
  public double avgLifeSpanWOs = (double)0;
  public double avgLifeSpanParents = (double)0;
  public double avgLifeSpanChildren = (double)0;
  public double sumActiveWOs = (double)0;
  public double sumActiveParents = (double)0;
  public double sumActiveChildren = (double)0;
  /**
   * Members 42 to 44 switch back to IDL longs, so these last three follow the doubles on the wire.
   */
  public int currentWOsCount = 0;
  public int currentParentsCount = 0;
  public int currentChildrenCount = 0;

  /**
   * Leaves className null and every numeric field at zero.
   */
  public RosterStatistics ()
  {
  } // ctor

  /**
   * Takes all 45 values positionally, in member order. Adjacent parameters of the same type are
   * told apart only by position, so a call must follow the field list exactly.
   */
  public RosterStatistics (String _className, int _evaluationTime, int _startTime, int _endTime, int _userStartTime, int _userEndTime, int _userTimeUnit, int _numOfSamples, int _numOfUnitsInPeriod, int _initialWOsCount, int _initialParentsCount, int _initialChildrenCount, int _remainingTotalWOsCount, int _remainingParentsCount, int _remainingChildrenCount, int _createdTotalWOsCount, int _createdParentsCount, int _createdChildrenCount, int _terminatedTotalWOsCount, int _terminatedParentsCount, int _terminatedChildrenCount, double _creationTotalRate, double _creationParentRate, double _creationChildrenRate, double _terminationTotalRate, double _terminationParentRate, double _terminationChildrenRate, double _growTotalRate, double _growParentRate, double _growChildrenRate, double _sumWOLifeSpan, double _sumParentLifeSpan, double _sumChildrenLifeSpan, double _avgNumActiveWOs, double _avgNumActiveParents, double _avgNumActiveChildren, double _avgLifeSpanWOs, double _avgLifeSpanParents, double _avgLifeSpanChildren, double _sumActiveWOs, double _sumActiveParents, double _sumActiveChildren, int _currentWOsCount, int _currentParentsCount, int _currentChildrenCount)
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
    initialWOsCount = _initialWOsCount;
    initialParentsCount = _initialParentsCount;
    initialChildrenCount = _initialChildrenCount;
    remainingTotalWOsCount = _remainingTotalWOsCount;
    remainingParentsCount = _remainingParentsCount;
    remainingChildrenCount = _remainingChildrenCount;
    createdTotalWOsCount = _createdTotalWOsCount;
    createdParentsCount = _createdParentsCount;
    createdChildrenCount = _createdChildrenCount;
    terminatedTotalWOsCount = _terminatedTotalWOsCount;
    terminatedParentsCount = _terminatedParentsCount;
    terminatedChildrenCount = _terminatedChildrenCount;
    creationTotalRate = _creationTotalRate;
    creationParentRate = _creationParentRate;
    creationChildrenRate = _creationChildrenRate;
    terminationTotalRate = _terminationTotalRate;
    terminationParentRate = _terminationParentRate;
    terminationChildrenRate = _terminationChildrenRate;
    growTotalRate = _growTotalRate;
    growParentRate = _growParentRate;
    growChildrenRate = _growChildrenRate;
    sumWOLifeSpan = _sumWOLifeSpan;
    sumParentLifeSpan = _sumParentLifeSpan;
    sumChildrenLifeSpan = _sumChildrenLifeSpan;
    avgNumActiveWOs = _avgNumActiveWOs;
    avgNumActiveParents = _avgNumActiveParents;
    avgNumActiveChildren = _avgNumActiveChildren;
    avgLifeSpanWOs = _avgLifeSpanWOs;
    avgLifeSpanParents = _avgLifeSpanParents;
    avgLifeSpanChildren = _avgLifeSpanChildren;
    sumActiveWOs = _sumActiveWOs;
    sumActiveParents = _sumActiveParents;
    sumActiveChildren = _sumActiveChildren;
    currentWOsCount = _currentWOsCount;
    currentParentsCount = _currentParentsCount;
    currentChildrenCount = _currentChildrenCount;
  } // ctor

} // class RosterStatistics
