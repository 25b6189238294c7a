package filenet.sim.animationdp.impl2;

/**
 * The counts and costs that queue, step and simulation statistics share.
 */
public class StatObj
{
	static final long serialVersionUID = 1;

	protected int nActive = 0;
	protected int nCompleted = 0;
	protected int nOverdue = 0;
	protected double totalCost = 0;
	protected double avgCost = 0;

	public int getActiveWorkItemCount()
	{
		return nActive;
	}

	public int getCompletedWorkItemCount()
	{
		return nCompleted;
	}

	public int getOverdueWorkItemCount()
	{
		return nOverdue;
	}

	public double getTotalCost()
	{
		return totalCost;
	}

	public double getAverageCost()
	{
		return avgCost;
	}

	/**
	 * Adds another object's counts and cost to these; the average is the summed cost over the
	 * summed completed work items.
	 */
	protected void add(StatObj other)
	{
		nActive += other.nActive;
		nCompleted += other.nCompleted;
		nOverdue += other.nOverdue;
		totalCost += other.totalCost;
		// The average comes from the sums, not from the other's average: 2 items costing 100 and 3
		// costing 50 give 350 / 5 = 70. With nothing completed it is 0 rather than a division by
		// zero.
		avgCost = (nCompleted > 0) ? totalCost / nCompleted : 0;
	}
}
