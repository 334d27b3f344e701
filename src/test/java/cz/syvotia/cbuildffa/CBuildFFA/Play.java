package cz.syvotia.cbuildffa.CBuildFFA;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.bukkit.command.CommandSender;
import standin.ConsoleServer;

/**
 * Plays console lines on the stand-in server, which loads the plugin from the test class path.
 */
final class Play {

    /** Arena a1: spawn 0 100 0, items Y 60, kill Y 10; Alex is an operator, Bob is not. */
    static final String[] ARENA = {"join Alex op", "join Bob", "Alex /bffa create a1", "Alex /bffa setspawn a1",
            "move Alex 0 60 0", "Alex /bffa setitemsy a1", "move Alex 0 10 0", "Alex /bffa setkilly a1",
            "move Alex 0 100 0"};
    /** Both in a1 and kitted at y 50. A move is seen by the plugin from the next one on. */
    static final String[] FIGHT = with(ARENA, "Alex /bffa join a1", "Bob /bffa join a1", "move Alex 0 50 0",
            "move Alex 0 50 0", "move Bob 0 50 0", "move Bob 0 50 0");

    private Play() {
    }

    static String[] with(String[] first, String... more) {
        return Stream.concat(Arrays.stream(first), Arrays.stream(more)).toArray(String[]::new);
    }

    static String run(Path dir, String... lines) throws Exception {
        return run(dir, false, () -> { }, lines);
    }

    /** With colours the § codes are kept; edit runs when the server reaches a "# edit" line. */
    static String run(Path dir, boolean colours, Runnable edit, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConsoleServer server = new ConsoleServer(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8)) {
            @Override
            public void tell(CommandSender sender, String message) {
                if (colours) {
                    print("[" + sender.getName() + "] " + message);
                } else {
                    super.tell(sender, message);
                }
            }
        };
        server.load(Main.class.getClassLoader(), Main.class.getClassLoader().getResource("plugin.yml"));
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if ("# edit".equals(line)) {
                    edit.run();
                }
                return line;
            }
        });
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What the output holds from the last line that starts with the marker on. */
    static String last(String out, String marker) {
        return out.substring(out.lastIndexOf("\n" + marker) + 1);
    }
}
