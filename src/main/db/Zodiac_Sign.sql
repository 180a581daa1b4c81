-- Source of the Zodiac_Sign asset: build/prepare.sh turns it into target/assets/Zodiac_Sign.
-- The app opens it read-only (DatabaseManager): Astro holds the sign's profile, Zodiac one
-- compatibility text for the sign with each of the twelve signs.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Astro (Sign TEXT, Description TEXT);
INSERT INTO Astro VALUES ('Aries', 'Aries opens the zodiac, and it shows: you like to be first, to start things and to meet a challenge head on. Ruled by Mars and born of fire, you are brave, frank and full of energy, quick to act and quick to forgive. Patience is your lesson; once you learn to finish what you start, little can stand in your way.');

CREATE TABLE Zodiac (SignA TEXT, SignB TEXT, Description TEXT);
INSERT INTO Zodiac VALUES ('Aries', 'Aries', 'Two rams together make a lively, competitive pair. There is plenty of spark, but both want to lead; take turns at the front and the fire stays warm instead of burning out.');
INSERT INTO Zodiac VALUES ('Aries', 'Taurus', 'Aries rushes and Taurus waits. The bull can give the ram a steady home, and the ram can coax the bull into new adventures, as long as neither pushes too hard.');
INSERT INTO Zodiac VALUES ('Aries', 'Gemini', 'Quick minds and quick feet: Gemini keeps Aries amused and Aries keeps Gemini moving. A playful, talkative match that rarely grows dull.');
INSERT INTO Zodiac VALUES ('Aries', 'Cancer', 'Fire meets water. Cancer needs gentle care while Aries speaks bluntly; with kindness on one side and courage on the other, this pair can protect each other well.');
INSERT INTO Zodiac VALUES ('Aries', 'Leo', 'A bright and passionate pairing of two fire signs. Leo admires the courage of Aries, Aries loves the warmth of Leo, and together they light up every room they enter.');
INSERT INTO Zodiac VALUES ('Aries', 'Virgo', 'Virgo plans every detail and Aries leaps before looking. Each can learn from the other, but the match asks for patience with very different paces.');
INSERT INTO Zodiac VALUES ('Aries', 'Libra', 'Opposites on the wheel, Aries and Libra attract strongly. Libra brings grace and balance, Aries brings drive; shared decisions keep the scales even.');
INSERT INTO Zodiac VALUES ('Aries', 'Scorpio', 'Both are ruled by Mars, so feelings run deep and strong. Trust is the key: once it is won, this intense pair is hard to separate.');
INSERT INTO Zodiac VALUES ('Aries', 'Sagittarius', 'Two free spirits who love adventure. Sagittarius shares the Aries zest for life, and their honesty with each other makes for an easy, joyful bond.');
INSERT INTO Zodiac VALUES ('Aries', 'Capricorn', 'Capricorn climbs slowly and surely, Aries charges ahead. Ambition unites them; respect for each other''s methods keeps them together.');
INSERT INTO Zodiac VALUES ('Aries', 'Aquarius', 'Aquarius brings new ideas and Aries puts them to work. A friendly, inventive match in which both value freedom.');
INSERT INTO Zodiac VALUES ('Aries', 'Pisces', 'Dreamy Pisces softens bold Aries, and Aries gives Pisces confidence. Tender care from the ram makes this gentle pairing bloom.');
