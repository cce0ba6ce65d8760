/*
 * Stand-in for the shared publisher library's retry options, which no registry here serves.
 */
package jenkins.plugins.publish_over.options;

/**
 * How often a failed transfer is tried again, and how long to wait between tries.
 */
public interface RetryOptions {

    int getRetries();

    long getRetryDelay();
}
