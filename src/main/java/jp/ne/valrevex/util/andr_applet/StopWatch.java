/*
 * Sums running time in milliseconds, but only when accumulate is called while running. start and
 * tick move the baseline without adding anything, and stop adds nothing, so time since the last
 * accumulate is lost.
 */
package jp.ne.valrevex.util.andr_applet;

public class StopWatch
{
  private boolean running;
  private long elapsed;
  private long lastTick;

  public static long now()
  {
    return System.currentTimeMillis();
  }

  public long getElapsed()
  {
    return this.elapsed;
  }

  public void start() {
    this.running = true;
    this.lastTick = now();
  }

  public void stop() {
    this.running = false;
  }

  public void tick() {
    if (this.running)
      this.lastTick = now();
  }

  public void reset() {
    this.elapsed = 0L;
  }
  
  public void accumulate() {
    if (this.running) {
      long currentTime = System.currentTimeMillis();
      long delta = currentTime - this.lastTick;
      // Skips backward wall-clock jumps.
      if (0 < delta) {
        this.elapsed += delta;
      }
      this.lastTick = currentTime;
    }
  }
}
