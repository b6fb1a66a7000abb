/*
 * Defines six backend-neutral log levels with ids 0 to 5 and translates them to java.util.logging
 * and log4j levels and back. The id, exposed by toInt, gives the order used in severity
 * comparisons.
 */
package sap.b1.log;

import java.util.logging.Level;

/**
 * Log level to define different log levels.
 * Notice: Not all log systems support 6 levels, so there are some mappings
 * during creating java.util.logging.Level or org.apache.log4j.Level instances,
 * or vice versa.
 */
public enum LogLevelWrapper {
    All(0),
    Debug(1),
    Info(2),
    Warn(3),
    Error(4),
    Fatal(5);
    /**
     * Higher ids are more severe; for example, Warn (3) is less than Error (4).
     */
    private final int id;

    LogLevelWrapper(int id) {
        this.id = id;
    }

    /**
     * Matches by identity against the standard JUL constants. Any other level, such as FINE or
     * CONFIG, falls back to id 4 (Error).
     */
    LogLevelWrapper(Level lvl) {
        if (Level.ALL == lvl)
            this.id = 0; 
        else if (Level.INFO == lvl)
            this.id = 2;
        else if (Level.WARNING == lvl)
            this.id = 3;
        else if (Level.SEVERE == lvl)
            this.id = 4;
        else
            this.id = 4;
    }

    /**
     * Matches with equals against the log4j constants. Any other level, such as OFF, falls back to
     * id 4.
     */
    LogLevelWrapper(org.apache.log4j.Level lvl) {
        if (org.apache.log4j.Level.ALL.equals(lvl))
            this.id = 0;
        else if (org.apache.log4j.Level.DEBUG.equals(lvl))
            this.id = 1;
        else if (org.apache.log4j.Level.INFO.equals(lvl))
            this.id = 2;
        else if (org.apache.log4j.Level.WARN.equals(lvl))
            this.id = 3;
        else if (org.apache.log4j.Level.ERROR.equals(lvl))
            this.id = 4;
        else if (org.apache.log4j.Level.FATAL.equals(lvl))
            this.id = 5;
        else
            this.id = 4;
    }

    /**
     * Debug shares INFO with Info, and Error and Fatal both become SEVERE, so the result cannot be
     * mapped back exactly. Any id outside 0 to 5 would stay SEVERE.
     */
    public Level toLevel() {
        Level lvl = Level.SEVERE;
        if(0 == this.id) {
            lvl = Level.ALL;
        }else if(1 == this.id) {
            lvl = Level.INFO;
        }else if(2 == this.id) {
            lvl = Level.INFO;
        }else if(3 == this.id) {
            lvl = Level.WARNING;
        }else if(4 == this.id) {
            lvl = Level.SEVERE;
        }else if(5 == this.id) {
            lvl = Level.SEVERE;
        }
        return lvl;
    }

    /**
     * One-to-one mapping, with ERROR as the starting value.
     */
    public org.apache.log4j.Level toLevel4j() {
        org.apache.log4j.Level lvl = org.apache.log4j.Level.ERROR;
        if(0 == this.id) {
            lvl = org.apache.log4j.Level.ALL;
        }else if(1 == this.id) {
            lvl = org.apache.log4j.Level.DEBUG;
        } else if(2 == this.id) {
            lvl = org.apache.log4j.Level.INFO;
        } else if(3 == this.id) {
            lvl = org.apache.log4j.Level.WARN;
        } else if(4 == this.id) {
            lvl = org.apache.log4j.Level.ERROR;
        } else if(5 == this.id) {
            lvl = org.apache.log4j.Level.FATAL;
        }
        return lvl;
    }


    public int toInt() {
        return this.id;
    }


}
