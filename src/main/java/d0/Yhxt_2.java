/*
 * Two public fields with no checks; the tests set adzCode to zone1 and adzType to 2.
 */
package d0;

/**
 * Config of an ad zone, filled by the caller.
 */
public class Yhxt_2 {
    public String adzCode;
    public int adzType;
}
