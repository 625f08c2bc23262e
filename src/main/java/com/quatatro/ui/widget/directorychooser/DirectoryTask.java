/*
 * The Runnable type of the chooser's queued tasks, run on its worker.
 */
package com.quatatro.ui.widget.directorychooser;

/**
 * A Runnable type implemented by tasks that capture a chooser and node.
 */
interface DirectoryTask
extends Runnable
{

    public abstract void run();
}
