package me.oblafen.android.alchemy.jingmen;

final class TimerTickTask implements Runnable {

	private Workspace workspace;

	TimerTickTask(Workspace workspace){
		super();
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		// One tick a second: count it, schedule the next and redraw the clock.
		Workspace.seconds++;
		// Scheduling from inside the tick keeps the timer going; 3.1 seconds of idle time gives 3
		// ticks.
		workspace.scheduleTimerTick();
		workspace.invalidate();
	}
}
