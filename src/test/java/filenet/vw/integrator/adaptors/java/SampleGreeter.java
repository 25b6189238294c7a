/*
 * Gives VWJavaAdaptorTest plain methods to call: greet repeats a greeting, sum adds ints to a long
 * offset as a float, and refuse always throws.
 */
package filenet.vw.integrator.adaptors.java;

/**
 * The class that VWJavaAdaptorTest's component queue calls.
 */
public class SampleGreeter
{
    public String greet(String name, int times)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++)
            b.append("Hello ").append(name).append("! ");
        // trim drops the final space, and a times of zero or below gives an empty string.
        return b.toString().trim();
    }

    public static float sum(int[] values, long offset)
    {
        float s = offset;
        for (int i = 0; i < values.length; i++)
            s += values[i];
        return s;
    }

    public String refuse(String why)
    {
        throw new IllegalStateException("refused: " + why);
    }
}
