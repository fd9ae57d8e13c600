package studio.zaldafen.cassette.Utils;

/** Options for one navigation transaction; the app passes it through and builds none. */
public class FragNavTransactionOptions {
}
