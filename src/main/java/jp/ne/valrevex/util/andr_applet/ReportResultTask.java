/*
 * When run, passes the reply stored by ErrorReporter to its showResult, on whichever thread runs
 * it.
 */
package jp.ne.valrevex.util.andr_applet;

class ReportResultTask implements Runnable {
    final ErrorReporter reporter;

    ReportResultTask(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.showResult(reporter.resultMessage);
    }
}
