package hot.zu.game.papa91.com;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
