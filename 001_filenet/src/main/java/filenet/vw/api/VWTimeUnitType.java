package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * Time units of statistics and deadlines.
 */
public final class VWTimeUnitType
{
    private static final int TIME_UNIT_MINUTES = 1;
    private static final int TIME_UNIT_HOURS = 2;
    private static final int TIME_UNIT_DAYS = 3;
    private static final int TIME_UNIT_WEEKS = 4;
    private static final int TIME_UNIT_MONTHS = 5;

    private static final VWString[] NAMES = {
        new VWString("vw.api.VWTimeUnitTypeMinutes", "minutes"),
        new VWString("vw.api.VWTimeUnitTypeHours", "hours"),
        new VWString("vw.api.VWTimeUnitTypeDays", "days"),
        new VWString("vw.api.VWTimeUnitTypeWeeks", "weeks"),
        new VWString("vw.api.VWTimeUnitTypeMonths", "months")};

    private VWTimeUnitType()
    {
    }

    public static boolean isValid(int timeUnit)
    {
        return timeUnit >= TIME_UNIT_MINUTES && timeUnit <= TIME_UNIT_MONTHS;
    }

    /**
     * The name of the unit in the user's locale; null for an invalid unit.
     */
    public static String getLocalizedString(int timeUnit)
    {
        return isValid(timeUnit) ? NAMES[timeUnit - 1].toString() : null;
    }
}
