/* Stand-in for the coolerfall download manager's priority; this manager runs one download at a time in order. */
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
