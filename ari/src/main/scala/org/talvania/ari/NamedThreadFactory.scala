/*
 * Creates threads named with a fixed prefix and a running count, each made a daemon or not as the
 * constructor says.
 */
package org.talvania.ari

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

/** A naming factory to give custom names to threads */
class NamedThreadFactory(name: String, createDaemons: Boolean) extends ThreadFactory {
  val threadCount = new AtomicLong(0)

  override def newThread(runnable: Runnable): Thread = {
    // The counter starts at 0 and is incremented before use, so the first thread of "pool" is
    // named "pool-thread-1".
    val n = threadCount.incrementAndGet()
    val thread = new Thread(runnable, s"$name-thread-$n")
    thread.setDaemon(createDaemons)
    thread
  }
}
