/*
 * Builds a Swing window for setting up manual generation: a directories panel, a database panel,
 * an application panel and two option checkboxes, laid out with GroupLayout and sized by pack. The
 * constructor restores field values through SwingUtils.load, and the window-closing handler writes
 * the same component list back through SwingUtils.save. The generate button runs the HTML step if
 * its checkbox is ticked, then the screenshot step if the other is ticked, reading every setting
 * straight from the fields. update keeps the enabled state in step with the screenshot checkbox
 * and, when src/main/webapp exists under the working directory, fixes the results directory to
 * target/manuales.
 */
package com.torravio.manual;

import com.torravio.util.Debug;
import com.torravio.util.SwingUtils;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class Main extends JFrame {
	/**
	 * The order of steps matters: initComponents must run first so that every field passed to
	 * SwingUtils.load is non-null, and update runs last so the enabled state reflects the checkbox
	 * values just restored rather than the defaults set in initComponents.
	 */
	public Main() {
		initComponents();
		// This array lists the same components in the same order as the one in formWindowClosing;
		// a field added to one list and not the other would be restored without ever being saved,
		// or saved without ever being restored.
		SwingUtils.load(Main.class, new JComponent[] { formDirectory,
				resultsDirectory, dbURL, dbUser, dbPassword, dbTable, cliente,
				appURL, appUser, appPassword, generateHTML, takeScreenshots });
		update();
	}

	/**
	 * Creates every component, gives the persisted ones a name through setName, wires the
	 * listeners, and builds one GroupLayout per panel plus one for the content pane, ending with
	 * pack.
	 */
	private void initComponents() {
		dbPanel = new JPanel();
		dbURLLabel = new JLabel();
		dbURL = new JTextField();
		dbUserLabel = new JLabel();
		dbPasswordLabel = new JLabel();
		dbPassword = new JPasswordField();
		dbUser = new JTextField();
		dbTableLabel = new JLabel();
		dbTable = new JTextField();
		clienteLabel = new JLabel();
		cliente = new JTextField();
		formsPanel = new JPanel();
		formsLabel = new JLabel();
		formDirectory = new JTextField();
		formsBrowse = new JButton();
		resultsLabel = new JLabel();
		resultsDirectory = new JTextField();
		resultsBrowse = new JButton();
		generate = new JButton();
		appPanel = new JPanel();
		appURLLabel = new JLabel();
		appURL = new JTextField();
		appUserLabel = new JLabel();
		appUser = new JTextField();
		appPasswordLabel = new JLabel();
		appPassword = new JPasswordField();
		optionsPanel = new JPanel();
		generateHTML = new JCheckBox();
		takeScreenshots = new JCheckBox();

		// EXIT_ON_CLOSE still lets the windowClosing listener below run first, because JFrame
		// notifies window listeners before it applies the default close operation, so the settings
		// are saved before the process exits.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		// The titled border wraps a 1-pixel empty border, so only the title shows. Its colour
		// comes from Label.foreground so the heading matches the labels under whichever look and
		// feel main installed.
		dbPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1), "Base de datos",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
				UIManager.getDefaults().getColor("Label.foreground")));

		dbURLLabel.setText("URL");

		// Default database settings; SwingUtils.load in the constructor runs after these
		// assignments.
		dbURL.setText("jdbc:oracle:thin:@192.168.1.7:1521:torravio");
		dbURL.setName("dbURL");

		dbUserLabel.setText("Usuario");

		dbPasswordLabel.setText("Clave");

		dbPassword.setText("CHANGE_ME");
		dbPassword.setName("dbPassword");

		dbUser.setText("fitmanual");
		dbUser.setName("dbUser");

		dbTableLabel.setText("Tabla");

		dbTable.setText("TTRANSACCIONDOCUMENTACION");
		dbTable.setName("dbTable");

		clienteLabel.setText("Cliente");

		cliente.setText("BGP");
		cliente.setName("cliente");

		// Two columns: every label in the first, every field in the second. The fields start at
		// 446 pixels preferred width and grow up to Short.MAX_VALUE, so extra window width goes to
		// the fields and not to the labels.
		GroupLayout dbPanelLayout = new GroupLayout(dbPanel);
		dbPanel.setLayout(dbPanelLayout);
		dbPanelLayout
				.setHorizontalGroup(dbPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								dbPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												dbPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(dbURLLabel)
														.addComponent(
																dbUserLabel)
														.addComponent(
																dbPasswordLabel)
														.addComponent(
																dbTableLabel)
														.addComponent(
																clienteLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												dbPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																cliente,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																dbPassword,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																dbTable,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																dbUser,
																GroupLayout.Alignment.TRAILING,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																dbURL,
																GroupLayout.Alignment.TRAILING,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE))));

		// In GroupLayout each component must appear in both the horizontal and the vertical group.
		// Each row uses BASELINE alignment so a label's text lines up with its field's text, and
		// PREFERRED_SIZE as both minimum and maximum keeps each field at its natural height.
		dbPanelLayout.setVerticalGroup(dbPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				dbPanelLayout
						.createSequentialGroup()
						.addGroup(
								dbPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(dbURLLabel)
										.addComponent(dbURL,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								dbPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(dbUserLabel)
										.addComponent(dbUser,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								dbPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(dbPassword,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(dbPasswordLabel))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								dbPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(dbTableLabel)
										.addComponent(dbTable,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								dbPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(clienteLabel)
										.addComponent(cliente,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		formsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1), "Directorios",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
				UIManager.getDefaults().getColor("Label.foreground")));

		formsLabel.setText("Formularios:");

		// Both directory fields are persisted and read by generateActionPerformed; formDirectory
		// is only enabled while takeScreenshots is selected (see update).
		formDirectory.setName("formsDirectory");

		formsBrowse.setText("Examinar...");
		formsBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				formsBrowseActionPerformed(evt);
			}
		});

		resultsLabel.setText("Resultado:");

		resultsDirectory.setName("resultsDirectory");

		resultsBrowse.setText("Examinar...");
		resultsBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resultsBrowseActionPerformed(evt);
			}
		});

		// Three columns: labels, fields at 338 pixels preferred width that stretch, and the browse
		// buttons aligned on their trailing edge.
		GroupLayout formsPanelLayout = new GroupLayout(formsPanel);
		formsPanel.setLayout(formsPanelLayout);
		formsPanelLayout
				.setHorizontalGroup(formsPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								formsPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												formsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																resultsLabel)
														.addComponent(
																formsLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												formsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																resultsDirectory,
																GroupLayout.DEFAULT_SIZE,
																338,
																Short.MAX_VALUE)
														.addComponent(
																formDirectory,
																GroupLayout.DEFAULT_SIZE,
																338,
																Short.MAX_VALUE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												formsPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addComponent(
																formsBrowse)
														.addComponent(
																resultsBrowse))
										.addContainerGap()));

		formsPanelLayout.setVerticalGroup(formsPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				formsPanelLayout
						.createSequentialGroup()
						.addGroup(
								formsPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(formsLabel)
										.addComponent(formDirectory,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(formsBrowse))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								formsPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(resultsLabel)
										.addComponent(resultsDirectory,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(resultsBrowse))
						.addContainerGap()));

		// Generation runs directly in this listener on the event dispatch thread, so the window
		// cannot repaint or respond until both steps have returned.
		generate.setText("Generar Manuales");
		generate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				generateActionPerformed(evt);
			}
		});

		appPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1), "Aplicación",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
				UIManager.getDefaults().getColor("Label.foreground")));

		appURLLabel.setText("URL");

		// The application user and password get no default text here; they only take a value from
		// SwingUtils.load or from the user.
		appURL.setText("http://127.0.0.1:8080/WEB");
		appURL.setName("appURL");

		appUserLabel.setText("Usuario");

		appUser.setName("appUser");

		appPasswordLabel.setText("Clave");

		appPassword.setName("appPassword");

		// Same two-column scheme as the database panel, with three rows instead of five.
		GroupLayout appPanelLayout = new GroupLayout(appPanel);
		appPanel.setLayout(appPanelLayout);
		appPanelLayout
				.setHorizontalGroup(appPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								appPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												appPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(appURLLabel)
														.addComponent(
																appUserLabel)
														.addComponent(
																appPasswordLabel))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												appPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																appUser,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																appURL,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE)
														.addComponent(
																appPassword,
																GroupLayout.DEFAULT_SIZE,
																446,
																Short.MAX_VALUE))));

		appPanelLayout.setVerticalGroup(appPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				appPanelLayout
						.createSequentialGroup()
						.addGroup(
								appPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(appURLLabel)
										.addComponent(appURL,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								appPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(appUserLabel)
										.addComponent(appUser,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								appPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(appPasswordLabel)
										.addComponent(appPassword,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1), "Opciones",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
				UIManager.getDefaults().getColor("Label.foreground")));

		generateHTML.setText("Generar manuales HTML");
		generateHTML.setName("generateHTML");
		// Both checkboxes call update when toggled so that the dependent fields are enabled or
		// disabled at once, not only at start-up.
		generateHTML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				generateHTMLActionPerformed(evt);
			}
		});

		takeScreenshots.setText("Generar capturas de pantalla");
		takeScreenshots.setName("takeScreenshots");
		takeScreenshots.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				takeScreenshotsActionPerformed(evt);
			}
		});

		GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
		optionsPanel.setLayout(optionsPanelLayout);
		// The trailing container gap has a preferred size of 325 and may grow without limit, so
		// the checkboxes stay at the left edge while the panel's preferred width is widened to
		// roughly match the other panels.
		optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				optionsPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								optionsPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(generateHTML)
										.addComponent(takeScreenshots))
						.addContainerGap(325, Short.MAX_VALUE)));

		optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				optionsPanelLayout.createSequentialGroup().addComponent(generateHTML)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(takeScreenshots)));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// All four panels share one stretchable column. The generate button keeps its own width
		// and is aligned to the trailing (right) edge.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(optionsPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(formsPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(dbPanel,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(appPanel,
												GroupLayout.Alignment.TRAILING,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(generate,
												GroupLayout.Alignment.TRAILING))
						.addContainerGap()));

		// Panels are stacked top to bottom as options, directories, database, application, then
		// the button. Each panel is fixed at its preferred height, and only the final container
		// gap absorbs extra vertical space.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(formsPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(dbPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(appPanel, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(generate)
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		// pack must come after every layout has been set, since it sizes the frame from the
		// preferred sizes those layouts report.
		pack();
	}

	/**
	 * If neither checkbox is ticked, this does nothing and shows nothing. When both are ticked,
	 * the HTML step runs first; if it throws one of the caught exceptions, the screenshot step is
	 * skipped because both calls share one try block.
	 */
	private void generateActionPerformed(ActionEvent evt) {
		try {
			if (generateHTML.isSelected()) {
				// The results directory is passed as typed, with no check that it exists. The
				// password char array is turned into a String because the generator takes String
				// arguments.
				GenerateHTMLManual.generate(new File(resultsDirectory.getText()), dbURL.getText(),
											dbUser.getText(), new String(dbPassword.getPassword()),
											dbTable.getText(), cliente.getText());
			}
			if (takeScreenshots.isSelected()) {
				// Passes this frame as the first argument, alongside the forms directory, the
				// results directory and the application URL and credentials.
				GenerateManual.generate(this,
						new File(resultsDirectory.getText()),
						formDirectory.getText(), appURL.getText(),
						appUser.getText(), new String(appPassword.getPassword()));
			}
		} catch (SQLException e) {
			Debug.error(e);
			JOptionPane
					.showMessageDialog(this,
							"Error de SQL al generar los manuales. Ver logs para más detalles.");
		}
		catch (IOException e) {
			Debug.error(e);
			JOptionPane
				.showMessageDialog(this,
						"Error de IO al generar los manuales. Ver logs para más detalles.");
		}
	}

	/**
	 * Opens a directory-only chooser preselected on the current field text. Cancelling or closing
	 * the dialog returns early and leaves the field unchanged; approving stores the absolute path.
	 */
	private void formsBrowseActionPerformed(ActionEvent evt) {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setSelectedFile(new File(formDirectory.getText()));
		jfc.setDialogTitle("Directorio fuente");
		// The dialog is given a null parent, so it is not tied to this frame's position.
		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		formDirectory.setText(jfc.getSelectedFile().getAbsolutePath());
	}

	/**
	 * Stores the current values of the listed components when the user closes the window. In local
	 * mode this includes the target/manuales path that update wrote into resultsDirectory.
	 */
	private void formWindowClosing(WindowEvent evt) {
		SwingUtils.save(Main.class, new JComponent[] {
				formDirectory, resultsDirectory, dbURL, dbUser, dbPassword,
				dbTable, cliente, appURL, appUser, appPassword, generateHTML,
				takeScreenshots });
	}

	private void takeScreenshotsActionPerformed(ActionEvent evt) {
		update();
	}

	private void generateHTMLActionPerformed(ActionEvent evt) {
		update();
	}

	private void resultsBrowseActionPerformed(ActionEvent evt) {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setSelectedFile(new File(resultsDirectory.getText()));
		jfc.setDialogTitle("Directorio destino");
		if (jfc.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		resultsDirectory.setText(jfc.getSelectedFile().getAbsolutePath());
	}

	/**
	 * Called from the constructor and whenever either checkbox is toggled; only takeScreenshots
	 * and the presence of src/main/webapp affect the result, and generateHTML is not read here.
	 */
	private void update() {
		// When run from the project sources, results always go to target/manuales
		File webapp = new File("src/main/webapp");
		boolean local = webapp.exists();
		boolean screenshots = takeScreenshots.isSelected();
		formsLabel.setEnabled(screenshots);
		formDirectory.setEnabled(screenshots);
		formsBrowse.setEnabled(screenshots);

		// In local mode the results controls are disabled so the user cannot change the forced
		// path; otherwise they stay editable whatever the checkboxes say.
		resultsLabel.setEnabled(!local);
		resultsDirectory.setEnabled(!local);
		resultsBrowse.setEnabled(!local);
		if (local) {
			File output = new File("target/manuales");
			// The return value of mkdirs is not checked, so if the directory cannot be created the
			// field still receives the path.
			output.mkdirs();
			resultsDirectory.setText(output.getAbsolutePath());
		}

		// Each child is disabled one by one because JComponent.setEnabled on appPanel does not
		// pass the state down to the components inside it.
		appURL.setEnabled(screenshots);
		appURLLabel.setEnabled(screenshots);
		appUser.setEnabled(screenshots);
		appUserLabel.setEnabled(screenshots);
		appPassword.setEnabled(screenshots);
		appPasswordLabel.setEnabled(screenshots);
		appPanel.setEnabled(screenshots);
	}

	/**
	 * The look and feel is installed before any component exists, so every component picks it up.
	 * Any exception from setLookAndFeel leaves main and the window is never shown.
	 */
	public static void main(final String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// The frame is built and shown on the event dispatch thread, where all the listeners above
		// also run.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new Main().setVisible(true);
			}
		});
	}

	/**
	 * The components below are created in initComponents and read by the listeners. Those passed
	 * to SwingUtils.load and SwingUtils.save are the persisted settings; the labels, panels and
	 * buttons are only enabled or disabled.
	 */
	private JTextField appURL;
	private JLabel appURLLabel;
	private JTextField appUser;
	private JLabel appUserLabel;
	private JPasswordField appPassword;
	private JLabel appPasswordLabel;
	private JPanel appPanel;
	private JTextField cliente;
	private JLabel clienteLabel;
	private JTextField dbTable;
	private JLabel dbTableLabel;
	private JTextField dbURL;
	private JLabel dbURLLabel;
	private JTextField dbUser;
	private JLabel dbUserLabel;
	private JPasswordField dbPassword;
	private JLabel dbPasswordLabel;
	private JPanel dbPanel;
	private JLabel formsLabel;
	private JTextField formDirectory;
	private JButton formsBrowse;
	private JPanel formsPanel;
	private JButton generate;
	private JButton resultsBrowse;
	private JLabel resultsLabel;
	private JTextField resultsDirectory;
	/**
	 * The only two inputs that drive behaviour: they choose which generation steps run and,
	 * through update, which fields are editable.
	 */
	private JCheckBox generateHTML;
	private JCheckBox takeScreenshots;
	private JPanel optionsPanel;
}
