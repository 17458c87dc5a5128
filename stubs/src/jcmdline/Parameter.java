// Stand-in for jcmdline's Parameter (jcmdline is not served by any registry): an option or argument of a command line.
package jcmdline;

public interface Parameter {
}
