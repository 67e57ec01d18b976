/*
 * Stands in for the LeGame app's backend, which cannot be had: the catalogue that BackendServer
 * answers from, read from stubs/backend/catalogue.txt (its head describes the format). Image sizes
 * and APK sizes are read from the files in stubs/backend/files/.
 */
package legame.backend;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    static final class Category {
        int id;
        String name, icon;
    }

    static final class Game {
        String id, pkg, name, rating, version, updated, icon, apk, desc, apkSize;
        Category category;
        long downloads;
        int possibility;
        List<String> shots;
    }

    static final class Section {
        String topid, name;
        List<Game> games = new ArrayList<>();
    }

    static final class Market {
        String id, name;
        List<Section> sections = new ArrayList<>();
    }

    static final class Evaluation {
        String id, title, author, date;
        Game game;
        List<String[]> parts = new ArrayList<>();
    }

    final Path files;
    final Map<Integer, Category> categories = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final Map<String, Game> byPackage = new HashMap<>();
    final List<String[]> banners = new ArrayList<>();
    final Map<String, Market> markets = new LinkedHashMap<>();
    final Map<String, Evaluation> evaluations = new LinkedHashMap<>();
    final Map<String, String[]> apps = new HashMap<>();
    private final Map<String, int[]> imageSizes = new HashMap<>();

    Catalogue(Path dir) throws IOException {
        files = dir.resolve("files");
        for (String line : Files.readAllLines(dir.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
            case "category":
                Category c = new Category();
                c.id = Integer.parseInt(f[1]);
                c.name = f[2];
                c.icon = f[3];
                categories.put(c.id, c);
                break;
            case "game":
                Game g = new Game();
                g.id = f[1];
                g.pkg = f[2];
                g.name = f[3];
                g.category = categories.get(Integer.valueOf(f[4]));
                g.rating = String.valueOf(Float.parseFloat(f[5]));
                g.version = f[6];
                g.downloads = Long.parseLong(f[7]);
                g.updated = f[8];
                g.possibility = Integer.parseInt(f[9]);
                g.icon = f[10];
                g.apk = f[11];
                g.shots = Arrays.asList(f[12].split(","));
                g.desc = f[13];
                long bytes = Files.size(files.resolve(g.apk));
                g.apkSize = bytes < 1 << 20 ? String.format(Locale.ROOT, "%.1fK", bytes / 1024.0)
                        : String.format(Locale.ROOT, "%.1fM", bytes / 1048576.0);
                games.put(g.id, g);
                byPackage.put(g.pkg, g);
                break;
            case "banner":
                banners.add(new String[] { f[1], game(f[2]).pkg });
                break;
            case "market":
                Market m = new Market();
                m.id = f[1];
                m.name = f[2];
                markets.put(m.id, m);
                break;
            case "rank":
                Section s = new Section();
                s.topid = f[2];
                s.name = f[3];
                for (String id : f[4].split(",")) {
                    s.games.add(game(id));
                }
                markets.get(f[1]).sections.add(s);
                break;
            case "evaluation":
                Evaluation e = new Evaluation();
                e.id = f[1];
                e.game = game(f[2]);
                e.title = f[3];
                e.author = f[4];
                e.date = f[5];
                evaluations.put(e.id, e);
                break;
            case "part":
                evaluations.get(f[1]).parts.add(new String[] { f[2], f[3] });
                break;
            case "app":
                apps.put(f[1], new String[] { f[2], f[3] });
                break;
            default:
                throw new IOException("bad catalogue line: " + line);
            }
        }
    }

    private Game game(String id) {
        Game g = games.get(id);
        if (g == null) {
            throw new IllegalArgumentException("catalogue names an unknown game: " + id);
        }
        return g;
    }

    /** Width and height of a PNG in files/, read from its header. */
    synchronized int[] imageSize(String name) {
        return imageSizes.computeIfAbsent(name, n -> {
            try {
                ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(files.resolve(n)));
                return new int[] { header.getInt(16), header.getInt(20) };
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
