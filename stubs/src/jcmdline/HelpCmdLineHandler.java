// Stand-in for jcmdline's HelpCmdLineHandler (not served): "-tag value" options, bare boolean "-tag", positional
// arguments; -help (-h, -?) prints usage and exits 0; any error prints the reason and usage and exits 1.
package jcmdline;

public class HelpCmdLineHandler implements CmdLineHandler {
	private final String help, cmdName, cmdDesc;
	private final Parameter[] options, args;

	public HelpCmdLineHandler(String help, String cmdName, String cmdDesc, Parameter[] options, Parameter[] args) {
		this.help = help;
		this.cmdName = cmdName;
		this.cmdDesc = cmdDesc;
		this.options = options == null ? new Parameter[0] : options;
		this.args = args == null ? new Parameter[0] : args;
	}

	public void parse(String[] argv) {
		int i = 0;
		for (; i < argv.length && argv[i].startsWith("-") && argv[i].length() > 1; i++) {
			String tag = argv[i].substring(1);
			if (tag.equals("help") || tag.equals("h") || tag.equals("?")) {
				System.out.println(usage() + "\n" + help);
				System.exit(0);
			}
			AbstractParameter p = find(tag);
			if (p instanceof BooleanParam)
				p.value = Boolean.TRUE;
			else if (++i < argv.length)
				set(p, argv[i]);
			else
				fail("option -" + tag + " needs a value");
		}
		for (Parameter p : args)
			if (i < argv.length)
				set((AbstractParameter) p, argv[i++]);
		if (i < argv.length)
			fail("unexpected argument " + argv[i]);
		for (Parameter[] list : new Parameter[][] { options, args })
			for (Parameter p : list)
				if (!((AbstractParameter) p).optional && ((AbstractParameter) p).value == null)
					fail("missing required " + ((AbstractParameter) p).tag);
	}

	private AbstractParameter find(String tag) {
		for (Parameter p : options)
			if (((AbstractParameter) p).tag.equals(tag))
				return (AbstractParameter) p;
		fail("unknown option -" + tag);
		return null;
	}

	private void set(AbstractParameter p, String s) {
		try {
			p.value = p.convert(s);
		} catch (IllegalArgumentException e) {
			fail(p.tag + ": " + e.getMessage());
		}
	}

	private void fail(String reason) {
		System.err.println("ERROR: " + reason + "\n" + usage());
		System.exit(1);
	}

	private String usage() {
		StringBuilder sb = new StringBuilder("Usage: " + cmdName + " [options]");
		for (Parameter p : args)
			sb.append(((AbstractParameter) p).optional ? " [" + ((AbstractParameter) p).tag + "]" : " " + ((AbstractParameter) p).tag);
		sb.append("\n" + cmdDesc + "\n");
		for (Parameter[] list : new Parameter[][] { options, args })
			for (Parameter p : list) {
				AbstractParameter q = (AbstractParameter) p;
				sb.append(String.format("  %s%-20s %s%s%n", list == options ? "-" : "", q.tag, q.desc,
						q.optional ? "" : " (required)"));
			}
		return sb.toString();
	}
}
