/*
 * Opens a frame holding an embedded directory chooser above a button. Each click of the button
 * opens the modal select-path dialog and prints what it returns.
 */
import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.quatatro.ui.widget.directorychooser.JDirectoryChooser;

/**
 * Shows a JDirectoryChooser in a frame, and a button that opens the select-path dialog and prints
 * the directory chosen in it.
 */
public class Example
{
    public static void main(String[] args)
    {
        // The Swing components are built and shown on the event thread.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Directory chooser");
            JButton button = new JButton("Select Path...");
            button.addActionListener(e -> {
                // This call blocks until the dialog closes, since the dialog is modal, and null
                // means it was cancelled.
                File directory = JDirectoryChooser.showSelectPathDialog(frame);
                System.out.println(directory == null ? "No directory chosen" : "Chosen: " + directory);
            });
            frame.add(new JDirectoryChooser(), BorderLayout.CENTER);
            frame.add(button, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
