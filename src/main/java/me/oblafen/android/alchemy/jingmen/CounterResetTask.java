/*
 * Zeroes the shared touch counter in Workspace, then asks the given workspace to redraw when run.
 */
package me.oblafen.android.alchemy.jingmen;

final class CounterResetTask implements Runnable {
	private Workspace workspace;
	CounterResetTask(Workspace workspace){
		super();
		this.workspace = workspace;
	}
	@Override
	public final void run() {
		Workspace.touchCount = 0;
		workspace.invalidate();
	}
}
