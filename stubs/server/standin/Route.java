package standin;

/** Answers one "?action=" call, download or test endpoint. */
public interface Route {
	Reply answer(Request request) throws Exception;
}
