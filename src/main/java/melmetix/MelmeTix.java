package melmetix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Utility methods for automating tasks.
 * <br> 
 * You should avoid referencing 3rd party classes in this class (MainFrame, for example)
 * so that any calls to this from within student code should not mask potential compile errors
 * when they try to run an example.
 */
public class MelmeTix {
	
	/**
	 * Only permissions whose name starts with "exitVM" are refused; every other permission passes,
	 * because the default checks are never called. MelmeTixEvaluator installs this manager while
	 * the tests run.
	 */
	public static final SecurityManager noExit = new SecurityManager() {
		@Override
		public void checkPermission(Permission perm) {
			if (perm.getName().startsWith("exitVM")) { // Throw if exit
				throw new SecurityException("Your code cannot be checked because you call System.exit()");
			}
		}
	};
	// Prevent instantiation and subclassing
	private MelmeTix() { }
	
    /**
     * Evaluates tests like @see MelmeTix#test(Class, int) with verbosity 0 
     * and returns the evaluation string 
     * @param spec
     * @return test evaluation string 
     * @see MelmeTix#test(Class)
     * @see MelmeTixEvaluator#evaluateTests(Class, int)
     */
    public static String grade(Class<?> spec) {
        // Verbosity 0 asks for the least detailed report.
        return test(spec, 0);
    }
    
    /**
     * Evaluates specification tests with verbosity 2 and returns the evaluation string.
     * <br />
     * Example usage:  MelmeTix.test(new AmazingSpec().getClass());
     * @param spec
     * @see MelmeTix#test(Class, int)
     */
    public static String test(Class<?> spec) {
        return test(spec, 2);
    }
    
    /**
     * Evaluates specification tests and returns the evaluation string.
     * If the tests can't be started, a hint is printed to standard out
     * and an explanatory message is returned instead.
     * <br /> Example usage:  MelmeTix.test(new AmazingSpec().getClass(), 2);
     *
     * @param spec
     * @param verbosity level of detail of the test results
     * @see MelmeTixEvaluator#evaluateTests(Class, int)
     */
    public static String test(Class<?> spec, int verbosity) {
        try {
            return MelmeTixEvaluator.evaluateTests(spec, verbosity);
        } catch (NoClassDefFoundError e) { 
        	String msg = e.getMessage();
        	// The choice of hint rests only on whether the message text contains "junit".
        	if (msg.contains("junit")) {
        		System.out.println("Error "+e);
        		System.out.println("Did you add JUnit to your project?");
        		return "Tests couldn't be run because JUnit has not been added to your project.";
        	} else {
        		System.out.println("Couldn't find your class: "+e);
        		System.out.println("Check the class name and that it is in the correct package.");
        		return "Tests couldn't be run because a class with the correct name and package could not be found.";
        	}
        } catch (Error e) {
        	System.out.println("Did you add JUnit to your project?");
            return "Tests couldn't be run, probably because JUnit has not been added to your project.";
        } catch (Throwable e) {
            System.out.println("Exception starting tests: "+e);
            return "Tests couldn't be run: "+e;
        }
    } 
    
    /**
     * Runs MelmeTix#testAndZipHelper(Class, String, String, String...) later
     * on the Swing event dispatch thread.
     * @param c
     * @param tag
     * @param packageDir
     * @param sources
     * @see MelmeTix#testAndZipHelper(Class, String, String, String...)
     */
    public static void testAndZip(final Class<?> c, final String tag, final String packageDir, final String... sources) {
        // This returns at once. The helper shows dialogs, so it runs later on the event dispatch
        // thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
        	testAndZipHelper(c, tag, packageDir, sources);
        }});
    }
    
    /**
     * Runs the tests and then offers to compress the source code files into a ZIP archive.
     * @param c
     * @param tag
     * @param packageDir
     * @param sources
     * @see MelmeTix#test(Class, int)
     */
    private static void testAndZipHelper(Class<?> c, String tag, String packageDir,
			String... sources) {
        // RUNNING TESTS
        System.out.println("1. RUNNING TESTS");
        // test catches every Throwable, so a message is always returned here, even when the tests
        // could not start.
        String message = MelmeTix.test(c, 2);
        
        // CREATING ZIP
        boolean ok = false;
        try {
            int opt = JOptionPane.showConfirmDialog(null, 
                    message+" Create zip file to submit?", "Create zip file", JOptionPane.YES_NO_OPTION);
            // Closing the dialog or answering No skips the zip.
            if (opt==JOptionPane.YES_OPTION) {
            	System.out.println("2. CREATING ZIP");
            	System.out.println("Choose a *directory* in which to store "+tag+".zip.");
                ok = MelmeTix.zip(tag, sources, packageDir);
                // Parentless dialogs share this hidden root frame; disposing it releases its
                // native resources.
                JOptionPane.getRootFrame().dispose();
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        // WHAT TO DO NEXT
        if (ok) { 
            System.out.println("3. TURN IN");
            System.out.println("Upload your archive named "+tag+".zip to Blackboard.");
            System.out.println("There are three steps: attach, submit, and verify.");
        } else {
            System.out.println("Archive not created!");
        }
	}
    
    /**
     * Testing and zipping for all specified files in varargs, and the non-directory,
     * non-jar, non-melmetix files in the given directory.
     * @param c
     * @param tag
     * @param packageDir
     * @param dir
     * @param required
     */
    public static void run(Class<?> c, String tag, String packageDir, File dir, String... required) {
    	// Add all the specified files to the list
    	ArrayList<File> allFiles = new ArrayList<File>();
    	for (String path : required) {
    		allFiles.add(new File(path).getAbsoluteFile().toPath().normalize().toFile());
    	}
    	
    	// Add any other files that exist in the directory
    	if (dir != null) {
	    	File[] contents = dir.listFiles();
	    	for (File file : contents) {
	    		// Paths are compared in normalised absolute form, so a required file given in
	    		// another path form is still recognised here.
	    		if (!file.isDirectory() 			// Skip directories
	    				&& !allFiles.contains(file.getAbsoluteFile().toPath().normalize().toFile()) // Skip already-specified files
	    				&& !file.getName().startsWith("melmetix") // Skip spec checker files
	    				&& !file.getName().endsWith(".jar")) { // Skip jar files
	    			allFiles.add(file);
	    		}
	    	}
    	}
    	
    	// Flatten
    	String[] sources = new String[allFiles.size()];
    	for (int i = 0; i < allFiles.size(); i++) {
    		sources[i] = allFiles.get(i).getPath();
    	}
    	testAndZip(c, tag, packageDir, sources);
    }
    
    /**
     * Creates a zip file from the submitted list of source code files.
     * <br/>Produces a file that then needs to be uploaded to Blackboard.
     * <br/>Posts a file chooser to select directory in which the zip file will be stored.
     * The zip file is named after the tag.
     * @param tag
     * @param sources variable number of filenames to add to a zip file
     * @param packageDir directory of java classes 
     * @return if a zip file created successfully
     * @throws IOException
     * @see javax.swing.JFileChooser#JFileChooser(String)
     * @see java.io.FileOutputStream#FileOutputStream(String)
     */
    private static boolean zip(String tag, String[] sources, String packageDir) throws IOException {
        final JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
        chooser.setDialogTitle("Select a DIRECTORY in which to save the zip file");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = chooser.showOpenDialog(null);
        if (result==JFileChooser.APPROVE_OPTION) {
            // For example, choosing /home/u with tag "hw1" gives /home/u/hw1.zip.
            String zipName = chooser.getSelectedFile().getAbsolutePath()+File.separatorChar+tag+".zip";

            // creates the streams
            System.out.println("Archive to be saved at "+zipName+".");
            FileOutputStream fos = null;
            try {
                // An existing file with this name is overwritten.
                fos = new FileOutputStream(zipName);
            } catch (FileNotFoundException e) {
                throw new RuntimeException("Couldn't create ZIP file! Does the directory "+
                        chooser.getSelectedFile().getAbsolutePath()+" actually exist?", e);
            }
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ZipOutputStream zos = new ZipOutputStream(bos);

            // add files to be zipped
            final byte[] data = new byte[2048];
            System.out.println("Files in archive:");
            if (packageDir != null) {
            	zos.putNextEntry(new ZipEntry(packageDir+"/"));
            }
            // The first source that cannot be found stops the loop, and the remaining sources are
            // skipped.
            for (String src : sources) {
            	String msg;
            	try {
            		msg = addSourceFile(src, packageDir, zos, data);
            	} catch (IOException e) {
            		fos.close();
            		new File(zipName).delete();
            		throw e;
            	}
            	if (msg != null) {
            		fos.close();
            		new File(zipName).delete();
            		JOptionPane.showMessageDialog(null, msg, "Archive not created", JOptionPane.WARNING_MESSAGE);
            		return false;
            	}
            }
            System.out.println();
            // closes the ZipOutputStream
            try {
                zos.close();
                return true;
            } catch (IOException e) {
                // ZipOutputStream refuses to finish an archive with no entries, so an empty
                // sources array ends up here.
                throw new RuntimeException("Couldn't close ZIP file! Was at least one source code file present?", e);
            }
        }
        return false;
    }
    
    private static String addSourceFile(String src, String packageName, ZipOutputStream zos, byte[] data) throws IOException {
        File in = new File(src);
        String errorMessage = null;
        IOException exception = null;
        // creates the streams
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(in))) {
            // associates the file with a ZipEntry
            ZipEntry ze;
            if (packageName!=null) {
            	// Only the bare file name is kept, so directories in src are dropped. For example,
            	// packageDir "hw1" and "src/hw1/A.java" give the entry "hw1/A.java".
            	ze = new ZipEntry(packageName+"/"+in.getName());
            } else {
            	ze = new ZipEntry(in.getName());
            }
            zos.putNextEntry(ze);
            // write the actual file
            int read;
            // The file is copied in chunks of data.length bytes, until read returns -1 at end of
            // file.
            while ((read = bis.read(data, 0, data.length)) != -1) {
                zos.write(data, 0, read);
            }
            System.out.println(" - "+src);
        } catch (FileNotFoundException e) {
            errorMessage = "File "+src+" couldn't be found! No zip file created.";
            System.out.println(e + ": "+ errorMessage);
        } catch (IOException e) {
            errorMessage = e + ": Couldn't write or read file! No zip file created.";
            exception = e;
            System.out.println(e + ": Couldn't write or read file! Did you yank out your hard drive?");
        } 
        // The exception is rethrown only after the console message has been printed.
        if (exception != null) {
        	throw exception;
        }
        return errorMessage;
    }
    
    /**
     * Checks for any configured Spec Checkers located on the build path that could interefere with the active Spec Checkers.
     * @return whether there are occluding libraries (of previously used SpecCheckers)
     * @param current the tag of the current SpecChecker
     */
    public static boolean hasOccludingSpecCheckers(String current) {
    	String classpath = System.getProperty("java.class.path");
    	// The separator is ":" or ";" depending on the platform.
    	String[] locations = classpath.split(File.pathSeparator);
    	for (String location : locations) {
    		String jarName = new File(location).getName();
    		// Only the first classpath entry whose file name starts with "melmetix" decides the
    		// result; later entries are not looked at. With current "hw2", "melmetix_hw2.jar"
    		// gives false and "melmetix_hw1.jar" gives true. The match is by prefix, so
    		// "melmetix_hw2x.jar" also counts as current.
    		if (jarName.startsWith("melmetix")) {
    			if (!jarName.startsWith("melmetix_" + current)) {
    				System.out.println("A SpecChecker from a previous assignment is on the Build Path,");
    				System.out.println("and it may interfere with this assignment's SpecChecker.");
    				System.out.println("Please remove it by expanding Referenced Libraries,");
    				System.out.println("right-clicking on "+jarName+",");
    				System.out.println("and selecting Build Path -> Remove from Build Path.");
    				return true;
    			}
    			return false;
    		}
    	}
    	return false;
    }
    
} // end MelmeTix
