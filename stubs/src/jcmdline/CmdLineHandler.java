// Stand-in for jcmdline's CmdLineHandler (not served): parses a command line into its parameters.
package jcmdline;

/**
 * Only parse is declared here; jcmdline's CmdLineHandler declares more.
 */
public interface CmdLineHandler {
	void parse(String[] args);
}
