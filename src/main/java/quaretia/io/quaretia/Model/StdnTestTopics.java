package quaretia.io.quaretia.Model;

/** A topic of a chapter, as the mock test selection lists it. */
public class StdnTestTopics extends Topic {
}
