#!/usr/bin/env bash
# Finds the largest closed set of src/main/java files that compiles (with stubs/lib and R), and writes the rest
# into pom.xml's compiler excludes. Run from the project's root after `mvn -q generate-sources`.
set -u
cd "$(git rev-parse --show-toplevel)" || exit 2
w=$(mktemp -d); trap 'rm -rf "$w"' EXIT
mvn -q dependency:build-classpath -Dmdep.outputFile="$w/cp" >/dev/null || exit 1
find src/main/java stubs/lib target/generated-sources/r -name '*.java' | sort > "$w/set"
while :; do
  rm -rf "$w/c"; mkdir "$w/c"
  javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 1000000 -cp "$(cat "$w/cp")" -d "$w/c" @"$w/set" > "$w/err" 2>&1
  grep -oE '^[^ ]+\.java(:[0-9]+: error)' "$w/err" | sed 's/:[0-9]*: error//' | sort -u > "$w/bad"
  [ -s "$w/bad" ] || break
  echo "closed-set: $(wc -l < "$w/bad") failing files, $(wc -l < "$w/set") in the set"
  grep -vxF -f "$w/bad" "$w/set" > "$w/set2"; mv "$w/set2" "$w/set"
  if grep -qE '^target/' "$w/bad"; then echo "closed-set: R fails"; fi
done
find src/main/java stubs/lib -name '*.java' | sort | grep -vxF -f "$w/set" | sed 's|^src/main/java/||; s|^stubs/lib/||; s|.*|<exclude>&</exclude>|' > "$w/ex"
awk -v f="$w/ex" '/<!-- excludes:begin -->/{print; while((getline l < f)>0) print l; skip=1; next} /<!-- excludes:end -->/{skip=0} !skip' pom.xml > "$w/pom" && cp "$w/pom" pom.xml
echo "closed-set: $(grep -c '^src/main/java' "$w/set") of $(find src/main/java -name '*.java' | wc -l) files compile; $(wc -l < "$w/ex") excluded"
